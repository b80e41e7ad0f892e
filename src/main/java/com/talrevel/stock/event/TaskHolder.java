/*
 * Wraps one TaskDetails instance, set once in the constructor; there is no setter.
 */
package com.talrevel.stock.event;

import com.talrevel.stock.data.entity.TaskDetails;

public class TaskHolder {

    private TaskDetails taskDetails;

    public TaskHolder (TaskDetails taskDetails){
        this.taskDetails=taskDetails;
    }

    public TaskDetails getTaskDetails (){
        return taskDetails;
    }

}
