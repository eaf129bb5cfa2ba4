package com.obveto.client;

/** What 001 FileUploadPage hands the profile it read to: the import's state, 003 RecordStore (setBookInfo). */
public interface DocumentController {
	void setDocument(UserProfile profile);
}
