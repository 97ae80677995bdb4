/*
 * Runnable that logs, then has the notify service count review words and possibly show a
 * notification.
 */
package com.dalbelix.ddword.notify;

import com.dalbelix.util.Logger;

class ReviewCheckTask implements Runnable {
	final ReviewNotifyService service;

	ReviewCheckTask(ReviewNotifyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.debug("ReviewNotifyService", "checkReviewTask run IN");
		service.checkReviewWords();
	}
}
