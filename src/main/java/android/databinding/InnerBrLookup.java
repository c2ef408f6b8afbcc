/*
 * Lists the names of bindable properties in a static array whose positions serve as their ids;
 * DataBinderMapper.convertBrIdToString reads it by index.
 */
package android.databinding;

class InnerBrLookup {

  /**
   * The private constructor blocks instantiation; only the static array is used.
   */
  private InnerBrLookup() {
  }

  /**
   * Position is the id. Inserting, removing or reordering an entry changes the name returned for
   * every later id. "_all" stays at index 0, and the other names follow in alphabetical order.
   */
  static String[] sKeys = new String[]{
      "_all"
            ,"arrived"
            ,"category"
            ,"checked"
            ,"colorPrimaryDarkId"
            ,"colorPrimaryId"
            ,"commentCount"
            ,"count"
            ,"dead"
            ,"dislikeCount"
            ,"duration"
            ,"favorite"
            ,"favoriteCount"
            ,"hash"
            ,"id"
            ,"likeCount"
            ,"liveBroadcastContent"
            ,"publishedAt"
            ,"recyclerItemClickListener"
            ,"saved"
            ,"selected"
            ,"status"
            ,"tag"
            ,"thumbnail"
            ,"time"
            ,"title"
            ,"tube"
            ,"type"
            ,"value"
            ,"videoId"
            ,"viewCount"
            ,"watched"
  };
}
