/*
 * Parcelable model of one photo. It holds the media-store identity (id, display name, date added,
 * uri) together with editing and face-detection state such as crop, rotation, filter, sticker and
 * face points. All three constructors assign the same defaults first. writeToParcel and the Parcel
 * constructor must handle the same fields in exactly the same order and encoding, so the bytes
 * written by one are read back correctly by the other. Booleans travel as single bytes, and the
 * nullable mediaId is preceded by a presence byte.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class Photo implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a Photo through the protected Parcel constructor,
     * and calls newArray when it needs a typed array.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
    public boolean beautified;
    public float brightness;
    public boolean cropped;
    public RectF cropBounds;
    public float rotation;
    public float scale;
    public RectF previewRect;
    public boolean selected;
    public boolean flipped;
    public int filterIndex;
    public int stickerIndex;
    public boolean retouched;
    public boolean hasFace;
    public boolean saved;
    public boolean shared;
    public boolean favorite;
    private long dateAdded;
    private int orientation;
    public float zoom;
    private Long mediaId;
    public String filePath;
    private Uri uri;
    private String displayName;
    public String thumbnailPath;
    public RectF faceRect;
    public ArrayList<PointF> landmarks;
    public ArrayList<PointF> facePoints;

    /**
     * Defaults with no media identity: mediaId, uri and displayName stay null, and dateAdded is 0.
     * Brightness and zoom start at the neutral value 1.0, and facePoints is left null.
     */
    public Photo() {
        this.rotation = 0.0f;
        this.scale = 0.0f;
        this.landmarks = new ArrayList();
        this.faceRect = new RectF();
        this.previewRect = null;
        this.selected = false;
        this.beautified = false;
        this.retouched = false;
        this.brightness = 1.0f;
        this.cropped = false;
        this.flipped = false;
        this.filterIndex = 0;
        this.stickerIndex = 0;
        this.hasFace = false;
        this.cropBounds = null;
        this.saved = false;
        this.shared = false;
        this.zoom = 1.0f;
        this.favorite = false;
    }

    /**
     * date must be non-null because getTime is called on it; dateAdded stores epoch milliseconds.
     */
    public Photo(Long mediaId, String displayName, Date date, Uri uri) {
        this.rotation = 0.0f;
        this.scale = 0.0f;
        this.landmarks = new ArrayList();
        this.faceRect = new RectF();
        this.previewRect = null;
        this.selected = false;
        this.beautified = false;
        this.retouched = false;
        this.brightness = 1.0f;
        this.cropped = false;
        this.flipped = false;
        this.filterIndex = 0;
        this.stickerIndex = 0;
        this.hasFace = false;
        this.cropBounds = null;
        this.saved = false;
        this.shared = false;
        this.zoom = 1.0f;
        this.favorite = false;
        this.mediaId = mediaId;
        this.displayName = displayName;
        this.dateAdded = date.getTime();
        this.uri = uri;
    }

    public Uri getUri() {
        return this.uri;
    }

    public Long getMediaId() {
        return this.mediaId;
    }

    /**
     * The write order here is a contract: any field added or moved must be read at the same
     * position in Photo(Parcel), or every later read is shifted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte for the nullable Long: mediaId 42 writes byte 1 then long 42, while null
        // writes byte 0 and no long.
        if (this.mediaId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mediaId.longValue());
        }
        dest.writeString(this.displayName);
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.orientation);
        dest.writeLong(this.dateAdded);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbnailPath);
        dest.writeFloat(this.rotation);
        dest.writeFloat(this.scale);
        dest.writeTypedList(this.landmarks);
        // writeParcelable also accepts null, as with the default null previewRect and cropBounds;
        // readParcelable then returns null.
        dest.writeParcelable(this.faceRect, flags);
        dest.writeParcelable(this.previewRect, flags);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.beautified ? 1 : 0));
        dest.writeByte((byte) (this.retouched ? 1 : 0));
        dest.writeFloat(this.brightness);
        dest.writeByte((byte) (this.cropped ? 1 : 0));
        dest.writeByte((byte) (this.flipped ? 1 : 0));
        dest.writeInt(this.filterIndex);
        dest.writeInt(this.stickerIndex);
        dest.writeByte((byte) (this.hasFace ? 1 : 0));
        // facePoints is null unless assigned; writeTypedList encodes null as length -1, and
        // createTypedArrayList reads that back as null.
        dest.writeTypedList(this.facePoints);
        dest.writeParcelable(this.cropBounds, flags);
        dest.writeByte((byte) (this.saved ? 1 : 0));
        dest.writeByte((byte) (this.shared ? 1 : 0));
        dest.writeFloat(this.zoom);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
    }

    /**
     * Mirror of writeToParcel: the defaults are assigned first and then overwritten by each read
     * in write order, so every field ends up holding the parcelled value.
     */
    protected Photo(Parcel in) {
        boolean isFavorite = true;
        this.rotation = 0.0f;
        this.scale = 0.0f;
        this.landmarks = new ArrayList();
        this.faceRect = new RectF();
        this.previewRect = null;
        this.selected = false;
        this.beautified = false;
        this.retouched = false;
        this.brightness = 1.0f;
        this.cropped = false;
        this.flipped = false;
        this.filterIndex = 0;
        this.stickerIndex = 0;
        this.hasFace = false;
        this.cropBounds = null;
        this.saved = false;
        this.shared = false;
        this.zoom = 1.0f;
        this.favorite = false;
        if (in.readByte() == (byte) 0) {
            this.mediaId = null;
        } else {
            this.mediaId = Long.valueOf(in.readLong());
        }
        this.displayName = in.readString();
        // The Uri class loader lets readParcelable instantiate the stored Uri.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.orientation = in.readInt();
        this.dateAdded = in.readLong();
        this.filePath = in.readString();
        this.thumbnailPath = in.readString();
        this.rotation = in.readFloat();
        this.scale = in.readFloat();
        this.landmarks = in.createTypedArrayList(PointF.CREATOR);
        this.faceRect = in.readParcelable(RectF.class.getClassLoader());
        this.previewRect = in.readParcelable(RectF.class.getClassLoader());
        this.selected = in.readByte() != (byte) 0;
        this.beautified = in.readByte() != (byte) 0;
        this.retouched = in.readByte() != (byte) 0;
        this.brightness = in.readFloat();
        this.cropped = in.readByte() != (byte) 0;
        this.flipped = in.readByte() != (byte) 0;
        this.filterIndex = in.readInt();
        this.stickerIndex = in.readInt();
        this.hasFace = in.readByte() != (byte) 0;
        this.facePoints = in.createTypedArrayList(PointF.CREATOR);
        this.cropBounds = in.readParcelable(RectF.class.getClassLoader());
        this.saved = in.readByte() != (byte) 0;
        this.shared = in.readByte() != (byte) 0;
        this.zoom = in.readFloat();
        // isFavorite starts true and becomes false only for a 0 byte, so any non-zero byte reads
        // as favorite.
        if (in.readByte() == (byte) 0) {
            isFavorite = false;
        }
        this.favorite = isFavorite;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }
}
