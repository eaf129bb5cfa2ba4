package com.obveto.client;

/** What FileUploadPage hands the profile it read to: the import's state, RecordStore (setBookInfo). */
public interface DocumentController {
	void setDocument(UserProfile profile);
}
