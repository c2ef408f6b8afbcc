/*
 * Pairs a CloudTask with a Class token for T and a Tag, all held in public mutable fields.
 */
package com.dranonor.tube.manager.config;

import com.dranonor.tube.data.model.Tag;

public class TaskConfig<T> {

    public TaskConfig(CloudTask task, Class<T> tClass, Tag tag) {
        this.task = task;
        type = tClass;
        this.tag = tag;
    }

    public CloudTask task;

    public Class<T> type;

    public Tag tag;
}
