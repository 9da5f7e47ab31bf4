/*
 * Wallpaper model read from JSON, with an id, a category, a preview and a list of per-format
 * images, which Android passes between components as a Parcelable. The resolution getters look for
 * an image whose format string matches. When that format is absent, they fall back through the
 * resolutions list in its order. A caller therefore gets an image whenever any of the four known
 * formats is present.
 */
package net.obrarix.data.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import net.obrarix.client.v3.pojo.Wallpaper.Image;

public class Wallpaper implements Parcelable {
	public final static String QHD = "qhd";
	public final static String FHD = "fhd";
	public final static String HD = "hd";
	public final static String IOS = "ios_special";
	/**
	 * The order of this list sets the fallback preference: QHD first, then FHD, HD and IOS.
	 */
	public static final List<String> resolutions = Arrays.asList(QHD, FHD, HD, IOS);
	@SerializedName("id")
	private Long wallpaperId;
	@SerializedName("category_id")
	private long categoryId;
	@SerializedName("preview")
	private String preview;
	@SerializedName("images")
	private List<Image> images;


	public Wallpaper() {
	}

	public Long getWallpaperId() {
		return wallpaperId;
	}

	public void setWallpaperId(Long wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public Image getQhdImage() {
		return getImage(QHD);
	}

	public Image getFhdImage() {
		return getImage(FHD);
	}

	public Image getHdImage() {
		return getImage(HD);
	}

	// Falls back to the first other resolution that is available.
	private Image getImage(String resolution) {
		// Example: when FHD is requested and only HD and IOS images exist, the exact lookup fails,
		// QHD is tried and missed, FHD is skipped and HD is returned; if none of the four formats
		// is present, the result is null.
		Image image = getImageByRes(resolution);
		if (image == null) {
			for (String r : resolutions) {
				if (!r.equals(resolution)) {
					image = getImageByRes(r);
					if (image != null) {
						break;
					}
				}
			}
		}
		return image;
	}

	/**
	 * Linear scan that returns the first image whose format exactly equals the requested string,
	 * or null if none does.
	 */
	private Image getImageByRes(String resolution) {
		for (Image image : images) {
			if (image.getFormat().equals(resolution)) {
				return image;
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the id as a nullable value, the category as a primitive long, then the images as a
	 * typed list; the Parcel constructor must read in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.wallpaperId);
		dest.writeLong(this.categoryId);
		dest.writeString(this.preview);
		dest.writeTypedList(this.images);
	}

	protected Wallpaper(Parcel in) {
		this.wallpaperId = (Long) in.readValue(Long.class.getClassLoader());
		this.categoryId = in.readLong();
		this.preview = in.readString();
		this.images = in.createTypedArrayList(Image.CREATOR);
	}

	public static final Parcelable.Creator<Wallpaper> CREATOR = new Parcelable
			.Creator<Wallpaper>() {
		public Wallpaper createFromParcel(Parcel source) {
			return new Wallpaper(source);
		}

		public Wallpaper[] newArray(int size) {
			return new Wallpaper[size];
		}
	};
}
