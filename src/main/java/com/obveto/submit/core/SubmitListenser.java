package com.obveto.submit.core;

/**
 * Told by a market plug-in which step of a submission it has reached.
 */
public interface SubmitListenser {

	enum SubmitStep {
		login, upload_apk, upload_icon, upload_snapshot, upload_copyright, upload_copyrightCert,
		upload_safetyReportCert, upload_disclaimerCert, upload_qualificationCert, upload_privacy, upload_all
	}

	void listen(SubmitStep step);
}
