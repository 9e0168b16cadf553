/*
 * One line of a points history: the task name, the bonus points as a string and the creation time.
 */
package com.lorvotix.wl.model;

public class IntegralMingXi {
    private String task_name;
    private String bonus_points;
    private String createTime;

    public String getTask_name() {
        return task_name;
    }

    public String getBonus_points() {
        return bonus_points;
    }

    public String getCreateTime() {
        return createTime;
    }
}
