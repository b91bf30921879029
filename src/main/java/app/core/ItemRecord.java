package app.core;

/**
 * Mutable holder for one list entry; nothing is checked, so title, url and thumbnail may be null.
 */
public class ItemRecord {

	private String title;
	private String url;
	private String thumbnail;
	private boolean selected;

	public ItemRecord(String title, String url, String thumbnail, boolean selected) {
		this.title = title;
		this.url = url;
		this.thumbnail = thumbnail;
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
