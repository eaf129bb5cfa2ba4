/*
 * Holds the app, market and record of one submission and receives progress steps from the submit
 * core. listen writes each known step into the record through setSizeValue as a status constant,
 * and isReady checks the record's size against IN_REVIEW. The account is looked up once, at
 * construction, from the record's owner through RecordRepository.
 */
package com.obveto.client;

import com.obveto.submit.core.SubmitListenser;

public class SubmitTaskListener implements SubmitListenser {

	private Option account;
	private RecordItem market;
	private TaskRecord app;
	private SubmitRecord record;

	public SubmitTaskListener(TaskRecord app, RecordItem market, SubmitRecord record) {
		super();
		this.app = app;
		this.market = market;
		this.record = record;
		// Resolved only here, so a later change of the record's owner does not change the account
		// this listener returns.
		this.account = RecordRepository.getInstance().findByName(record.getOwner()).get();
	}

	public Option getAccount() {
		return account;
	}

	@Override
	public void listen(SubmitStep step) {
		switch (step) {
		case login:
			this.record.setSizeValue(SubmitRecord.LOGGING_IN);
			break;
		case upload_apk:
			this.record.setSizeValue(SubmitRecord.UPLOADING_APK);
			break;
		case upload_icon:
			this.record.setSizeValue(SubmitRecord.UPLOADING_ICON);
			break;
		case upload_snapshot:
			this.record.setSizeValue(SubmitRecord.UPLOADING_SCREENSHOTS);
			break;
		case upload_copyright:
			this.record.setSizeValue(SubmitRecord.UPLOADING_COPYRIGHT);
			break;
		case upload_all:
			this.record.setSizeValue(SubmitRecord.UPLOADING_ALL);
			break;
		// Steps not listed leave the record as it was.
		default:
			break;
		}
	}

	public SubmitRecord getRecord() {
		return record;
	}

	public RecordItem getMarket() {
		return market;
	}

	public TaskRecord getApp() {
		return app;
	}

	public boolean isReady() {
		return this.record.getSize() == SubmitRecord.IN_REVIEW;
	}
}
