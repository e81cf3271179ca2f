/*
 * Serializable holder for a task ID, set through the constructor or the setter; the no-argument
 * form leaves it null.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

public class Task implements Serializable{
	/**
	 * 任务ID
	 */
	private Integer taskId;

	public Task() {
		super();
	}

	public Task(Integer taskid) {
		super();
		taskId = taskid;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

}
