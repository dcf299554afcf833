package cn.norvavio.pdf.picture.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import app.io.AppLog;
import cn.norvavio.pdf.picture.crop.AlbumInfo;
import cn.norvavio.pdf.picture.crop.AlbumInfo.AlbumEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one album bucket in pages of 64. Each page is appended to the same pictures list, and a
 * copy of that list is returned on every load.
 */
public class AllPictureLoader extends AsyncTaskLoader<List<LocalImage>> {
    private ImageBucket album;
    private ArrayList<AlbumEntry> albums = new ArrayList();
    private HashMap<Integer, ImageBucket> albumCache = new HashMap();
    private List<LocalImage> pictures = new ArrayList();
    private int bucketId;
    private int loadedCount;
    private int reloadFlag;

    /**
     * Loads another page only while fewer rows are read than the album holds. Flag 1 keeps the
     * current album, so album must already be set by an earlier load.
     */
    public void requestReload() {
        if(this.loadedCount < this.album.getCount()) {
            this.reloadFlag = 1;
            this.forceLoad();
        }

    }

    public ImageBucket getAlbum() {
        return this.album;
    }

    public ArrayList<AlbumEntry> getAlbums() {
        return this.albums;
    }

    public AlbumEntry findAlbum(int bucketID) {
        for (AlbumEntry entry : this.albums) {
            if (entry.bucketId == bucketID) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The same id is ignored. A new id drops the loaded pictures and restarts paging from offset 0
     * of the new bucket.
     */
    public void setBucketId(int bucketId) {
        if(this.bucketId != bucketId) {
            synchronized (this.pictures) {
                this.reloadFlag = 0;
                this.bucketId = bucketId;
                this.pictures.clear();
                this.loadedCount = 0;
            }
            this.forceLoad();
        }

    }

    public AllPictureLoader(Context context) {
        super(context);
        this.bucketId = AlbumInfo.DEFAULT_BUCKET_ID;
        this.loadedCount = 0;
        this.reloadFlag = 0;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        this.forceLoad();
    }

    @Override
    @Nullable
    public List<LocalImage> loadInBackground() {
        AppLog.debug("@@@", "loadInBackground");
        // The album list is queried once and then reused across loads.
        if(this.albums == null || this.albums.isEmpty()) {
            ArrayList albums = AlbumInfo.loadAlbums(this.getContext());
            if(albums != null) {
                this.albums.addAll(albums);
            }
        }

        int requestedBucketId;
        int currentOffset;
        synchronized (this.pictures) {
            requestedBucketId = this.bucketId;
            currentOffset = this.loadedCount;
        }
        ImageBucket currentAlbum;
        // Only flag 0 resolves the album by bucketId, reusing a cached ImageBucket per id so its
        // count query is not repeated.
        if(this.reloadFlag == 0) {
            currentAlbum = this.albumCache.get(this.bucketId);
            if(currentAlbum == null) {
                AlbumEntry albumEntry = this.findAlbum(this.bucketId);
                currentAlbum = new ImageBucket(this.getContext(), this.bucketId, null != albumEntry?albumEntry.name:null);
                this.albumCache.put(currentAlbum.getBucketId(), currentAlbum);
            }

            this.album = currentAlbum;
        }
        AppLog.debug("@@@", "album name : " + album.getName());
        // Example: after 64 rows are read, the next load asks for offset 64 and up to 64 more. The
        // offset counts rows read, including unavailable images that loadImages drops.
        int pageSize = 64;
        List<LocalImage> imagsList = this.album.loadImages(currentOffset, pageSize);
        synchronized (this.pictures) {
            if(imagsList != null && requestedBucketId == this.bucketId) {
                this.loadedCount += Math.min(pageSize, this.album.getCount() - currentOffset);
                this.pictures.addAll(imagsList);
            }
            AppLog.debug("@@@", "size : " + pictures.size());

            return new ArrayList<>(this.pictures);
        }
    }
}
