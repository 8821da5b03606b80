/*
 * Callbacks for the stages of a data transfer: start, each transferred length, and its end.
 */
package cn.com.syretix.gotrack.features.browser.mediamanager.ftpmanager;

public interface FTPManagerDataTransferListener {
	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
