package android.databinding;

/**
 * The component handed to every binding. The layouts use only static binding adapters, so it has
 * no members.
 */
public interface DataBindingComponent {
}
