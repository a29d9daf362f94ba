/*
 * Stand-in for the patcher library's key store (outside code that can't be had here): a patch id
 * gives the folder StorageHelper keeps that patch's files in.
 */
package kr.co.sysavan.sspatcher;

public class PatchStore {
	private static PatchStore instance;

	public static synchronized PatchStore getInstance() {
		if (instance == null) {
			instance = new PatchStore();
		}
		return instance;
	}

	public String getString(String patchId, String defaultValue) {
		return patchId == null ? defaultValue : StorageHelper.getInstance().getFolder(patchId);
	}
}
