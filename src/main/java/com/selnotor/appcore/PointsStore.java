package com.selnotor.appcore;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsStore {

    private static final String VALUE = Base64Util.encode("value".getBytes());
    private static final String KEY = Base64Util.encode("key".getBytes());

    private Properties properties;
    private static PointsStore instance = null;

    private PointsStore() {
    }

    public static synchronized PointsStore getInstance() {
        if (instance == null) {
            instance = new PointsStore();
        }
        return instance;
    }

    /**
     * Prepends 8 random characters to the value and Base64-encodes the result.
     * 
     * @param value
     * @return
     */
    private String encodeWithSalt(String value) {
        String randomString = CryptoUtil.randomString(8);
        randomString += value;
        return Base64Util.encode(randomString.getBytes());
    }

    private byte[] buildPayload(int id, long balance) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jo.toString();

        byte[] ecpayload = null;
        try {
            ecpayload = CryptoUtil.encrypt(jsonStr.getBytes(), keyBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ecpayload;
    }

    private boolean save(Context context) {
        boolean retval = false;
        FileOutputStream outputStream = null;
        File file = new File(filePath(context));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        do {
            outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                break;
            }
            try {
                properties.store(outputStream, null);
                outputStream.close();
                retval = true;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        } while (false);
        return retval;
    }

    private byte[] keyBytes() {
        byte[] ret = null;
        byte[] base64Bytes = Base64Util.decode(properties.getProperty(PointsStore.KEY, ""));
        String saltedKey = new String(base64Bytes);

        String key = saltedKey.length() > 8 ? saltedKey.substring(8) : "";
        ret = key.getBytes();

        return ret;
    }

    private String filePath(Context context) {
        int appId = AdManager.getConfig().getProviderId(context);
        String fileName = HashUtil.hash(String.valueOf(appId).getBytes());
        return PathUtil.getDataDir(context) + fileName + ".properties";
    }

    public synchronized long getPoints(Context context) {

        long points = 0;

        byte[] decrypted = null;

        byte[] base64 = Base64Util.decode(properties.getProperty(PointsStore.VALUE, ""));
        byte[] key = keyBytes();
        try {
            decrypted = CryptoUtil.decrypt(base64, key);
        } catch (Exception e) {
            // ignore
        }
        if (decrypted != null) {
            String desstr = new String(decrypted);

            do {
                try {
                    JSONObject jo = new JSONObject(desstr);
                    int id = jo.optInt("id", 0);
                    if (id == AdManager.getConfig().getProviderId(context)) {
                        points = jo.optLong("balance", 0);
                    } else {
                        String newKey = CryptoUtil.randomKey();
                        String saltedKey = encodeWithSalt(newKey);
                        properties.clear();
                        properties.setProperty(PointsStore.KEY, saltedKey);
                        save(context);
                    }
                } catch (Exception e) {
                    break;
                }
            } while (false);
        }

        return points;
    }

    public synchronized boolean setPoints(Context context, long points) {

        boolean ret = true;

        byte[] payload = buildPayload(AdManager.getConfig().getProviderId(context), points);
        if (payload == null) {
            File file = new File(filePath(context));
            file.delete();
            load(context);
            payload = buildPayload(AdManager.getConfig().getProviderId(context), points);
        }
        String base64 = Base64Util.encode(payload);

        properties.setProperty(PointsStore.VALUE, base64);

        ret = save(context);

        return ret;
    }

    public Properties getProperties() {
        return properties;
    }

    public void load(Context context) {
        File file = new File(filePath(context));
        FileInputStream inputStream = null;
        properties = new Properties();
        if (!file.exists()) {
            try {
                file.createNewFile();
                inputStream = new FileInputStream(file);
                properties.load(inputStream);
                // init key
                String saltedKey = encodeWithSalt(CryptoUtil.randomKey());
                properties.setProperty(PointsStore.KEY, saltedKey);
                save(context);

                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // load existed
            do {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    properties.load(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                // check key, re-salt the key.
                String saltedKey = encodeWithSalt(new String(keyBytes()));
                properties.setProperty(PointsStore.KEY, saltedKey);
                save(context);
            } while (false);
        }
    }
}
