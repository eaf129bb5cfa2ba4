package com.obveto.client;

import com.obveto.submit.core.SubmitListenser;

public class SubmitTaskListener implements SubmitListenser {

	private Option session;
	private RecordItem apk;
	private TaskRecord appInfo;
	private SubmitRecord task;

	public SubmitTaskListener(TaskRecord appInfo, RecordItem apk, SubmitRecord task) {
		super();
		this.appInfo = appInfo;
		this.apk = apk;
		this.task = task;
		this.session = RecordRepository.getInstance().findByName(task.getOwner()).get();
	}

	public Option getSession() {
		return session;
	}

	@Override
	public void listen(SubmitStep step) {
		switch (step) {
		case login:
			this.task.setSizeValue(12);
			break;
		case upload_apk:
			this.task.setSizeValue(13);
			break;
		case upload_icon:
			this.task.setSizeValue(14);
			break;
		case upload_snapshot:
			this.task.setSizeValue(15);
			break;
		case upload_copyright:
			this.task.setSizeValue(15);
			break;
		case upload_all:
			this.task.setSizeValue(16);
			break;
		default:
			break;
		}
	}

	public SubmitRecord getTask() {
		return task;
	}

	public RecordItem getApk() {
		return apk;
	}

	public TaskRecord getAppInfo() {
		return appInfo;
	}

	public boolean isReady() {
		return this.task.getSize() == 1;
	}
}
