/*
 * Saves a downloaded image as a PNG file under /sdcard/Sdk/ImgCache/, in a folder named by the
 * part of messageKey after its first colon. If pushMessageMap holds the key, the tag at
 * messageIndex gets its detail set to "<id>.png", and that id replaces messageIndex as the file
 * name. The bytes are decoded to a Bitmap and recompressed as PNG. The static loaded flag and a
 * recorded line report whether decoding worked.
 */
package sdk.b.a.a.task.http.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.igexin.sdk.aidl.GexinMsgService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sdk.b.a.a.task.http.DownloadRequest;
import sdk.framework.base.log.Logger;
import sdk.push.core.service.model.ConnectionParams;
import sdk.push.core.service.model.ResultPayload;

public class ImageDownloadRequest extends DownloadRequest
{
    private String messageKey;
    private int messageIndex;
    /**
     * -1 means no suffix; any other value adds "_<index>" to the file name.
     */
    private int index = -1;
    public static boolean loaded = false;

    public ImageDownloadRequest(String url, int messageIndex, String messageKey)
    {
        super(url);
        this.messageIndex = messageIndex;
        this.messageKey = messageKey;
    }

    public ImageDownloadRequest(String url, int messageIndex, String messageKey, int index)
    {
        super(url);
        this.messageIndex = messageIndex;
        this.messageKey = messageKey;
        this.index = index;
    }

    private void createDirectory(String key)
    {
        File dir = new File("/sdcard/Sdk/ImgCache/");
        if (!dir.exists())
            dir.mkdirs();
        dir = new File("/sdcard/Sdk/ImgCache/" + key + "/");
        if (!dir.exists())
            dir.mkdirs();
    }

    public final int getTypeId() {
        return 65557;
    }

    public void onResponse(byte[] responseData) throws IOException {
        // loaded is static and shared by all instances, so it reflects only the most recent
        // response.
        loaded = false;
        if (GexinMsgService.pushMessageMap.get(this.messageKey) != null) {
            ResultPayload resultPayload = (ResultPayload)((ConnectionParams)GexinMsgService.pushMessageMap.get(this.messageKey)).getTags().get(this.messageIndex);
            resultPayload.setDetail(resultPayload.getId() + ".png");
            this.messageIndex = Integer.parseInt(resultPayload.getId());
        }
        // messageKey must contain a colon: "a:b" gives the folder b, while a key without a colon
        // throws here.
        String[] keys = this.messageKey.split(":");
        createDirectory(keys[1]);
        // With key "a:b", messageIndex 7 and index 2, this gives /sdcard/Sdk/ImgCache/b/7_2.png;
        // with index -1 it gives 7.png.
        String imgNames = "/sdcard/Sdk/ImgCache/" + keys[1] + "/" + this.messageIndex + (this.index == -1 ? "" : new StringBuilder("_").append(this.index).toString()) + ".png";
        Logger.info("DownloadRealImageHttpPlugin", "imgNames = " + imgNames);
        // The file is created before decoding, so a response that does not decode still leaves an
        // empty file behind.
        FileOutputStream fos = new FileOutputStream(imgNames);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        Bitmap bitmap = BitmapFactory.decodeByteArray(responseData, 0, responseData.length);
        if (bitmap != null) {
            bitmap.compress(format, 100, fos);
            fos.close();
            loaded = true;
            Logger.record("downloadpopupimg|" + this.messageKey + "|" + getUrl() + "|" + "success");
        } else {
            fos.close();
            loaded = false;
            Logger.record("downloadpopupimg|" + this.messageKey + "|" + getUrl() + "|" + "failed");
        }
    }
}
