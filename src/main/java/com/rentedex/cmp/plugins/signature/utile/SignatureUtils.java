/*
 * Reads, renders and rewrites a signature record carried as a Base64 string of UTF-8 "key=value"
 * lines. In the record, UserList names person ids separated by commas, each id maps to a Base64
 * PNG of that person's strokes, and AllPosition holds four comma parts whose second and fourth are
 * the overall width and height. parseSignatureData turns the decoded bytes into Properties,
 * per-person images are decoded with BitmapFactory and stacked at the origin on one ARGB canvas,
 * and the result is PNG-compressed and Base64-encoded again. creatValueString lays a scene picture
 * beneath the stored height and overlays the person's old image, and writeDataToStr merges that
 * picture back into the record. Several helpers recycle the bitmaps passed to them, so a bitmap
 * must not be used after it is handed over.
 */
package com.rentedex.cmp.plugins.signature.utile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Build;

import com.rentedex.cmp.common.utils.BASE64DecoderUtil;
import com.rentedex.cmp.plugins.signature.entity.IntHight;
import com.rentedex.cmp.plugins.signature.entity.SignatureData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and share no mutable state; the constants name the record's keys and its
 * list separator.
 */
public class SignatureUtils {
    private static final String TAG = "signature";
    /**
     * Writers end this list with a comma, as in "a,b,"; String.split drops the trailing empty
     * token, so "a,b," yields two ids.
     */
    private static final String C_sSignatureKey_UserList = "UserList";
    private static final String C_sSignatureKey_CommaSep = ",";
    private static final String C_sSignKey_Version = "Version";
    private static final String C_sSignKey_UserCount = "UserCount";
    private static final String C_sSignKey_AllPosition = "AllPosition";
    /**
     * Suffix appended to a person id to form that person's own key, as in id + "Position";
     * HasCASign and Modified are used the same way.
     */
    private static final String C_sSignKey_Position = "Position";
    private static final String C_sSignKey_UserList = "UserList";
    private static final String C_sSignKey_HasCASign = "HasCASign";
    private static final String C_sSignKey_Modified = "Modified";

    /**
     * For each entry of the "value" array that has a fieldValue record, renders the combined
     * picture of all signers and stores it as picData on that same JSON object, then hands the
     * array back through the Cordova callback. A missing "value" key makes getJSONArray throw,
     * which ends in the error callback.
     */
    public static void initSignatureData(JSONObject pjsonArgs, CallbackContext pcallbackContext) {
        try {
            JSONArray mvalueArray = pjsonArgs.getJSONArray("value");
            if (mvalueArray != null && mvalueArray.length() > 0) {
                for (int i = 0; i < mvalueArray.length(); i++) {
                    JSONObject item = mvalueArray.optJSONObject(i);
                    if (item.has("fieldValue")) {
                        SignatureData data = getPicInfoForDocument(item.getString("fieldValue"));
                        // A null result, from an undecodable record or one without UserList,
                        // leaves that item unchanged instead of failing the whole call.
                        if (data != null) {
                            item.put("picData", data.getPicData());
                        }
                    }
                }
            }
            // The array sent back is the same instance that was read, now carrying picData where
            // rendering worked.
            pcallbackContext.success(mvalueArray);
        } catch (JSONException e) {
            e.printStackTrace();
            pcallbackContext.error("生成签章图片错误");
        }
    }

    /**
     * 进入签章的时候,获取签章信息
     */
    @SuppressWarnings("unchecked")
    public static SignatureData getPicInfoForDocument(String signatureStr) {
        // Created before parsing so that a record whose image entries are all empty still returns
        // an object, just without picture data.
        SignatureData picInfo = new SignatureData();
        Properties props = getPicData(signatureStr);
        if (props == null)
            return null;

        String users = props.getProperty(C_sSignatureKey_UserList);
        if (users == null)
            return null;

        String[] user = users.split(C_sSignatureKey_CommaSep);

        int usersLength = user.length;
        // originSigns keeps each user's raw Base64 image in UserList order; index always equals i,
        // and ids with no entry leave null slots that the drawing loop skips.
        String[] originSigns = new String[usersLength];
        int index = 0;
        for (int i = 0; i < usersLength; i++) {
            originSigns[index] = (props.getProperty(user[i]));
            index++;
        }

        if (usersLength > 0) {
            Bitmap source = null;
            Canvas compositeImageGraphics = null;
            // With one signer, that decoded image becomes the result directly; with several, a
            // canvas sized from AllPosition is prepared to stack them.
            if (usersLength > 1) {
                // AllPosition parts 1 and 3 give the canvas size, e.g. "0,300,0,120," gives a
                // 300x120 canvas.
                String[] es = props.get(C_sSignKey_AllPosition).toString().split(",");
                int allPositionLength = es.length;
                // The size falls back to 10x10 when the list has fewer than four parts, when width
                // fails to parse, or when either size is zero or negative.
                int width = 10, height = 10;
                if (allPositionLength >= 4) {
                    try {
                        width = Integer.valueOf(es[1]);
                        height = Integer.valueOf(es[3]);
                    } catch (Exception e) {
                        // Width keeps any value parsed before the failure, so "0,300,0,x," yields
                        // a 300x10 canvas.
                        height = 10;
                    }
                }
                if (width <= 0 || height <= 0) {
                    width = 10;
                    height = 10;
                }
                try {
                    // If the allocation runs out of memory, the method returns null, the same
                    // result as an undecodable record.
                    source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    return null;
                }
                compositeImageGraphics = new Canvas(source);
            }
            for (int i = 0; i < usersLength; i++) {
                String v = originSigns[i];

                // Missing or empty entries are skipped, so one absent signer does not stop the
                // others from being drawn.
                if (v == null || v.equals(""))
                    continue;

                Bitmap iNew2;
                byte[] decoded;

                try {
                    // A malformed Base64 entry aborts the whole composition with null instead of
                    // skipping only that signer.
                    decoded = BASE64DecoderUtil.decodeBuffer(v);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                ByteArrayInputStream buf = new ByteArrayInputStream(decoded);
                Bitmap iNew = BitmapFactory.decodeStream(new BufferedInputStream(buf));

                // White background removal runs only on API 19 and later; on older releases the
                // decoded image is used as is, white included.
                if (Build.VERSION.SDK_INT >= 19) {
                    iNew2 = eraseBG(iNew);
                } else {
                    iNew2 = iNew;
                }

                if (usersLength == 1) {
                    source = iNew2;
                } else {
                    // Every layer is drawn at the origin, so later ids in UserList paint over
                    // earlier ones where opaque; the erased white lets lower layers show through.
                    // Each layer is recycled as soon as it is drawn.
                    compositeImageGraphics.drawBitmap(iNew2, 0, 0, null);
                    compositeImageGraphics.save();
                    iNew2.recycle();
                }
            }

            // source is still null only when the single signer's entry was missing or empty; the
            // caller then gets picInfo with no type and no data.
            if (source == null) {
                return picInfo;
            }

            ByteArrayOutputStream output = null;
            String finalBase64String;
            try {
                output = new ByteArrayOutputStream();

                // PNG is lossless and ignores the quality value; it keeps the transparency
                // produced by eraseBG.
                source.compress(Bitmap.CompressFormat.PNG,
                        100, output);
                byte[] pngBytes = output.toByteArray();
                finalBase64String = BASE64DecoderUtil.encode(pngBytes);
                // The type is set to 2 only after the picture has been encoded.
                picInfo.setType(2);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
                // Recycled in the finally block even when compression or encoding throws, so
                // source is never used after this point.
                source.recycle();
            }
            picInfo.setPicData(finalBase64String);
        }

        return picInfo;
    }

    @SuppressLint("NewApi")
    private static Bitmap eraseBG(Bitmap img) {
        // Returns a mutable ARGB_8888 copy in which matching pixels are cleared; the input bitmap
        // is neither changed nor recycled here, so the caller still owns it.
        int h = img.getHeight();
        int w = img.getWidth();
        Bitmap mbitmap = img.copy(Bitmap.Config.ARGB_8888, true);
        // Marking the copy as having alpha makes later canvas drawing honour the zeroed pixels.
        mbitmap.setHasAlpha(true);
        // One int per pixel, row-major, with a stride of w, as both getPixels and setPixels below
        // expect.
        int[] argb = new int[w * h];

        img.getPixels(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < argb.length; i++) {

            // white (0xFFFFFFFF) and near-white (0xFFFEFEFE) become transparent
            if (argb[i] == -1 || argb[i] == -65794) {
                // 0 is fully transparent, so a cleared pixel adds nothing when drawn with the
                // default paint.
                argb[i] = 0;
            }
        }

        mbitmap.setPixels(argb, 0, w, 0, 0, w, h);
        return mbitmap;
    }

    @SuppressWarnings("unchecked")
    private static Properties getPicData(String signatureStr) {
        Properties props = null;

        if (signatureStr != null && !signatureStr.equals("")) {
            try {
                props = parseSignatureData(
                        BASE64DecoderUtil.decodeBuffer(signatureStr), "utf-8");

            } catch (IOException e) {
                ;
            }
        }


        return props;
    }

    @SuppressWarnings("resource")
    public static Properties getProperties(String signatureStr) {
        Properties props = null;
        if (signatureStr != null && !signatureStr.equals("")) {
            props = new Properties();

            try {
                props = parseSignatureData(
                        BASE64DecoderUtil.decodeBuffer(signatureStr), "utf-8");
            } catch (IOException e) {
                ;
            }
        }
        return props;
    }


    @SuppressWarnings("resource")
    public static String creatDisplayBitmap(String person, String senceBM,
                                            Properties signatureProperties,
                                            int DisplayFieldWidth,
                                            int DisplayFieldHeight, boolean bAutoScaleUp) {
        if (person == null || senceBM == null) {
            return null;
        }
        Bitmap tempStackBM = null;
        Canvas drawStackBM = null;
        int tempBMWidth = 0;
        int tempBMHeight = 0;
        if (signatureProperties != null) {
            try {
                String allPerson = signatureProperties.getProperty(C_sSignatureKey_UserList);

                if (allPerson == null) {
                    return null;
                } else {
                    String[] positions = signatureProperties.getProperty(C_sSignKey_AllPosition)
                            .split(",");
                    int positionLength = positions.length;
                    // Only an AllPosition with exactly four parts builds the stack; "0,300,0,120,"
                    // counts as four because split drops the trailing empty token.
                    if (positionLength == 4) {
                        try {
                            tempBMWidth = Integer.valueOf(positions[1]);
                            tempBMHeight = Integer.valueOf(positions[3]);
                            tempStackBM = Bitmap.createBitmap(tempBMWidth, tempBMHeight,
                                    Bitmap.Config.ARGB_8888);
                            Canvas tempCanvas = new Canvas(tempStackBM);
                            tempCanvas.drawBitmap(tempStackBM, 0, tempBMHeight, null);
                        } catch (Exception e) {
                            return null;
                        } catch (OutOfMemoryError e) {
                            return null;
                        }
                    }

                    drawStackBM = new Canvas(tempStackBM);
                    String[] ids = allPerson.split(C_sSignatureKey_CommaSep);
                    int idsLength = ids.length;
                    for (int i = 0; i < idsLength; i++) {
                        String item = ids[i];
                        String allData = signatureProperties.getProperty(item);
                        if (allData == null || allData.equals(""))
                            continue;
                        // Entries that fail Base64 or image decoding are skipped; the rest are
                        // stacked at the origin, with later ids on top.
                        Bitmap tempImg = getBitmapBySourceData(allData);
                        if (tempImg == null)
                            continue;
                        drawStackBM.drawBitmap(tempImg, 0, 0, null);
                        tempImg.recycle();
                    }
                }
            } catch (Exception e) {
            }

        }

        Bitmap senceBitmap = null;
        // The literal "clean" means no scene picture, and the method then returns null.
        if (!senceBM.equals("clean")) {
            Bitmap tempBM = BitmapFactory.decodeFile(senceBM);
            // The target width is the wider of the display field and the stack: a 400 field with a
            // 300 stack gives 400, and an 800x600 scene has scale 2, giving a 400x300 thumbnail.
            int maxWidth = (DisplayFieldWidth > tempBMWidth) ? DisplayFieldWidth : tempBMWidth;

            float bitmapWidth = tempBM.getWidth();
            float bitmapHeight = tempBM.getHeight();

            float scale = bitmapWidth / maxWidth;
            if (scale > 1) {
                senceBitmap = ThumbnailUtils.extractThumbnail(tempBM, maxWidth, (int) Math.ceil(bitmapHeight / scale));
            } else {
                // A scene no wider than the target is kept at its own size and never enlarged.
                senceBitmap = tempBM;
            }

            // With a known stack height, the scene is moved down by that height on a new canvas,
            // e.g. 120 + 300 gives a 400x420 picture whose top 120 rows stay transparent.
            if (tempBMHeight != 0) {
                int maxHeight = tempBMHeight + senceBitmap.getHeight();

                Bitmap temp;
                try {
                    temp = Bitmap.createBitmap(maxWidth, maxHeight,
                            Bitmap.Config.ARGB_8888);
                } catch (IllegalArgumentException e) {
                    senceBitmap.recycle();
                    return null;
                } catch (OutOfMemoryError e) {
                    senceBitmap.recycle();
                    return null;
                }
                Canvas temp_cg = new Canvas(temp);
                temp_cg.drawBitmap(senceBitmap, 0, tempBMHeight, null);
                senceBitmap.recycle();
                senceBitmap = temp;
            }

            if (senceBitmap == null)
                return null;

            if (tempStackBM != null) {
                // The stack is drawn first and the scene canvas over it; signatures show through
                // the scene canvas's transparent top band.
                senceBitmap = synthesisBitmapOver(tempStackBM, senceBitmap);
            }
        } else {
            return null;
        }
        // base64Bitmap recycles senceBitmap as part of encoding.
        return base64Bitmap(senceBitmap);
    }

    /**
     * Builds the updated record for one person. It finds that person's stored image, lays the
     * scene picture below the record's overall height, overlays the old image at the top and
     * reports the final height through hight.hight. writeDataToStr then merges the picture into
     * the record.
     */
    public static String creatValueString(String person, String senceBM,
                                          Properties signatureProperties,
                                          int DisplayFieldWidth,
                                          int DisplayFieldHeight, boolean bAutoScaleUp, boolean createCASign,
                                          IntHight hight) {

        if (person == null || senceBM == null) {
            return null;
        }
        Bitmap tempStackBM = null;

        String originData = null;
        int tempBMWidth = 0;
        int tempBMHeight = 0;
        if (signatureProperties != null) {
            try {
                String allPerson = signatureProperties.getProperty(C_sSignatureKey_UserList);

                int allPersonLength;
                if (allPerson == null) {
                    return null;
                } else {
                    String[] ids = allPerson.split(C_sSignatureKey_CommaSep);
                    allPersonLength = ids.length;
                    for (int i = 0; i < allPersonLength; i++) {
                        String item = ids[i];
                        // originData stays null when person is not in UserList, and the scene is
                        // then saved with no earlier image under it.
                        if (person.equals(item)) {
                            originData = signatureProperties.getProperty(item);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }

        Bitmap senceBitmap = null;
        int maxHeight;
        if (!senceBM.equals("clean")) {
            if (signatureProperties != null) {
                String[] positions = signatureProperties.getProperty(C_sSignKey_AllPosition)
                        .split(",");
                // maxHeight holds the part count here and is reassigned to a real height before it
                // is used as one.
                maxHeight = positions.length;
                if (maxHeight == 4) {
                    try {
                        tempBMWidth = Integer.valueOf(positions[1]);
                        tempBMHeight = Integer.valueOf(positions[3]);
                    } catch (Exception e) {
                        // Only the height is reset, so a parsed width remains and the offset step
                        // below is skipped.
                        tempBMHeight = 0;
                    }
                    // Negative sizes reset both values to 0, which turns off the vertical offset.
                    if (tempBMWidth < 0 || tempBMHeight < 0) {
                        tempBMWidth = 0;
                        tempBMHeight = 0;
                    }
                }
            }


            Bitmap tempBM = BitmapFactory.decodeFile(senceBM);
            float bitmapWidth = tempBM.getWidth();
            float bitmapHeight = tempBM.getHeight();
            // Same scaling as in creatDisplayBitmap: the target width is the wider of the field
            // and the stored width, and only a wider scene is reduced.
            int maxWidth = (DisplayFieldWidth > tempBMWidth) ? DisplayFieldWidth : tempBMWidth;
            float scale = bitmapWidth / maxWidth;
            if (scale > 1) {
                senceBitmap = ThumbnailUtils.extractThumbnail(tempBM, maxWidth, (int) Math.ceil(bitmapHeight / scale));
            } else {
                senceBitmap = tempBM;
            }

            if (tempBMHeight != 0) {
                maxHeight = tempBMHeight + senceBitmap.getHeight();

                Bitmap temp;
                try {
                    temp = Bitmap.createBitmap(maxWidth, maxHeight,
                            Bitmap.Config.ARGB_8888);
                } catch (IllegalArgumentException e) {
                    senceBitmap.recycle();
                    return null;
                } catch (OutOfMemoryError e) {
                    senceBitmap.recycle();
                    return null;
                }
                Canvas temp_cg = new Canvas(temp);
                temp_cg.drawBitmap(senceBitmap, 0, tempBMHeight, null);
                senceBitmap.recycle();
                senceBitmap = temp;
            }
        }

        // Reached with null only for the "clean" marker, because every other path assigns a
        // bitmap.
        if (senceBitmap == null)
            return null;

        String finalBase64String;
        if (originData != null) {
            // The person's earlier image goes at the top left and the shifted scene canvas over
            // it; synthesisBitmapOver recycles both inputs.
            tempStackBM = getBitmapBySourceData(originData);
            senceBitmap = synthesisBitmapOver(tempStackBM, senceBitmap);
        }


        // The height is read here because writeDataToStr encodes senceBitmap through base64Bitmap,
        // which recycles it.
        hight.hight = senceBitmap.getHeight();

        String fileEx = "";
        try {
            // Takes the text after the last dot, e.g. "/a/scene.jpg" gives "jpg"; a path without a
            // dot gives lastIndexOf -1 and so the whole path.
            int fileIndex = senceBM.lastIndexOf(".");
            fileEx = senceBM.substring(fileIndex + 1);
        } catch (Exception e) {
        }


        finalBase64String = writeDataToStr(signatureProperties, senceBitmap, person, createCASign, fileEx);
        return finalBase64String;
    }

    /**
     * Copies every non-empty entry of the existing record, adds the person to UserList if missing,
     * sets the person's Position, widens AllPosition, and stores the picture with HasCASign and
     * Modified flags. It then writes the map as key=value lines, encodes them as UTF-8 and returns
     * them as Base64 without newlines. Key order follows HashMap iteration, which the line-based
     * parser does not depend on.
     */
    private static String writeDataToStr(
            Properties properties, Bitmap singalIamge, String equalsPersonName,
            boolean hasCASign, String pictureType) {
        Map<String, String> originSignatureMap = new HashMap();
        int width = singalIamge.getWidth();
        int height = singalIamge.getHeight();
        boolean bAlreadyHasVale = false;
        try {
            if (properties != null) {
                Set<Map.Entry<Object, Object>> setEntry = properties.entrySet();
                Iterator<Map.Entry<Object, Object>> it;
                Map.Entry<Object, Object> entry;
                if (setEntry != null) {
                    it = setEntry.iterator();
                    while (it.hasNext()) {
                        entry = (Map.Entry) it.next();
                        String key = entry.getKey().toString();
                        String value = entry.getValue().toString();
                        // Entries with empty values are dropped, so those keys disappear from the
                        // rewritten record.
                        if (value != null && !"".equals(value)) {
                            originSignatureMap.put(key, value);
                        }
                    }
                }

                String allPerson = originSignatureMap.get(C_sSignatureKey_UserList);
                String[] serarchValue;
                if (allPerson != null) {
                    serarchValue = allPerson.split(C_sSignatureKey_CommaSep);
                } else {
                    serarchValue = null;
                }

                if (serarchValue != null) {
                    int searchValueLength = serarchValue.length;
                    for (int i = 0; i < searchValueLength; i++) {
                        if (equalsPersonName.equals(serarchValue[i])) {
                            bAlreadyHasVale = true;
                        }
                    }
                }

                // A new person is appended to the comma-terminated list and UserCount becomes the
                // old id count plus one: "a,b," with person c gives UserCount 3 and UserList
                // "a,b,c,".
                if (!bAlreadyHasVale) {
                    if (allPerson != null && !"".equals(allPerson)) {
                        int allPersonLength = allPerson.split(C_sSignatureKey_CommaSep).length;
                        int tempPersonCount = allPersonLength + 1;
                        originSignatureMap.put(C_sSignKey_UserCount, tempPersonCount + "");
                    }

                    allPerson = allPerson + equalsPersonName + C_sSignatureKey_CommaSep;
                    originSignatureMap.put(C_sSignatureKey_UserList, allPerson);
                }
            } else {
                // With no existing record, a fresh one is started with this person as the only
                // user.
                String version = "6.0.0.icon_launcher";
                String temp = equalsPersonName + C_sSignatureKey_CommaSep;
                originSignatureMap.put(C_sSignKey_Version, version);
                originSignatureMap.put(C_sSignatureKey_UserList, temp);
                originSignatureMap.put(C_sSignKey_UserCount, "1");
            }

        } catch (Exception e) {
            // Any failure while merging falls back to a one-person UserList and UserCount of 1,
            // but the entries already copied into the map stay in place.
            String version = "6.0.0.icon_launcher";
            String temp = equalsPersonName + C_sSignatureKey_CommaSep;
            originSignatureMap.put(C_sSignKey_Version, version);
            originSignatureMap.put(C_sSignatureKey_UserList, temp);
            originSignatureMap.put(C_sSignKey_UserCount, "1");
        }

        // Both branches store the same value, so the person's Position always becomes this
        // picture's size, e.g. 400x420 gives "0,400,0,420,".
        String currentPositionKey = equalsPersonName + C_sSignKey_Position;
        if (originSignatureMap.containsKey(currentPositionKey)) {
            String currentPositionValue = "0," + width + "," + 0 + "," + height + ",";
            originSignatureMap.put(currentPositionKey, currentPositionValue);
        } else {
            String currentPositionValue = "0," + width + "," + 0 + "," + height + ",";
            originSignatureMap.put(currentPositionKey, currentPositionValue);
        }

        String allPositionValue;
        // AllPosition grows to the larger stored or new width and height and keeps stored parts 0
        // and 2: "0,300,0,120," with a 400x100 picture becomes "0,400,0,120,".
        if (originSignatureMap.containsKey("AllPosition")) {
            String allPosition = originSignatureMap.get("AllPosition");
            String[] searchValue = allPosition.split(",");
            int allPositionWidth = Integer.valueOf(searchValue[1]);
            int allPositionHeight = Integer.valueOf(searchValue[3]);
            int finalWEnd = width;
            int finalHEnd = height;
            if (height <= allPositionHeight) {
                finalHEnd = allPositionHeight;
            }

            if (width <= allPositionWidth) {
                finalWEnd = allPositionWidth;
            }

            allPositionValue = searchValue[0] + "," + finalWEnd + ","
                    + searchValue[2] + "," + finalHEnd + ",";
            originSignatureMap.put(C_sSignKey_AllPosition, allPositionValue);
        } else {
            allPositionValue = "0," + width + "," + 0 + "," + height + ",";
            originSignatureMap.put(C_sSignKey_AllPosition, allPositionValue);
        }

        String currentPersonImageKey = equalsPersonName;
        // base64Bitmap recycles singalIamge, which is why width and height were read at the start.
        String data = base64Bitmap(singalIamge);

        originSignatureMap.put(currentPersonImageKey, data.toString());
        if (hasCASign) {
            originSignatureMap.put(equalsPersonName + C_sSignKey_HasCASign,
                    "1");
        } else {
            originSignatureMap.put(equalsPersonName + C_sSignKey_HasCASign,
                    "0");
        }

        // The person's Modified flag is written as "-1" on every save.
        originSignatureMap.put(equalsPersonName + C_sSignKey_Modified, "-1");
        StringBuffer signatureBuffer = new StringBuffer(3000);
        Set<String> signatureSet = originSignatureMap.keySet();
        Iterator<String> it = signatureSet.iterator();

        while (it.hasNext()) {
            String key = it.next();
            signatureBuffer.append(key);
            signatureBuffer.append("=");
            signatureBuffer.append(originSignatureMap.get(key));
            signatureBuffer.append("\n");
        }

        String finalStr = signatureBuffer.toString();
        byte[] finalBytes = null;

        try {
            // "utf8" is an alias Java accepts for UTF-8, matching the "utf-8" that
            // parseSignatureData reads with.
            finalBytes = finalStr.getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            ;
        }

        // Any newlines the encoder inserts are removed so the record travels as one unbroken
        // string.
        return BASE64DecoderUtil.encode(finalBytes).replace("\n", "");
    }

    /**
     * The output is as large as the bigger of each dimension. upperLayerImg is drawn first and
     * bottomLayerImg second, so the second paints over the first where opaque. Both inputs are
     * recycled, and only the returned bitmap stays usable.
     */
    private static Bitmap synthesisBitmapOver(Bitmap upperLayerImg,
                                              Bitmap bottomLayerImg) {
        int dHeight = Math.max(upperLayerImg.getHeight(),
                bottomLayerImg.getHeight());
        int dWidth = Math.max(upperLayerImg.getWidth(), bottomLayerImg.getWidth());
        Bitmap temp = Bitmap.createBitmap(dWidth, dHeight,
                Bitmap.Config.ARGB_8888);
        Canvas temp_cg = new Canvas(temp);
        temp_cg.drawBitmap(upperLayerImg, 0, 0, null);
        temp_cg.drawBitmap(bottomLayerImg, 0, 0, null);
        temp_cg.save();
        upperLayerImg.recycle();
        bottomLayerImg.recycle();
        return temp;
    }

    /**
     * Draws second onto first at the given vertical offset, recycles second and returns first
     * itself; first must be mutable for the Canvas to accept it.
     */
    private static Bitmap synthesisBitmapFollow(Bitmap first, Bitmap second,
                                                int offsetHeight) {
        Canvas temp_cg = new Canvas(first);
        temp_cg.drawBitmap(second, 0, offsetHeight, null);
        temp_cg.save();
        second.recycle();
        return first;
    }

    /**
     * Encodes the picture as lossless PNG and then Base64 without newlines; the input is recycled
     * in the finally block, even when compression throws.
     */
    private static String base64Bitmap(Bitmap singalIamge) {

        ByteArrayOutputStream outputStream = null;
        String encoded;
        try {
            outputStream = new ByteArrayOutputStream();

            singalIamge.compress(Bitmap.CompressFormat.PNG,
                    100, outputStream);
            byte[] byteArrays = outputStream.toByteArray();

            encoded = BASE64DecoderUtil.encode(byteArrays);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            singalIamge.recycle();
        }
        return encoded.replace("\n", "");
    }

    /**
     * Returns null when Base64 decoding fails; BitmapFactory also returns null for bytes that are
     * not an image. The caller owns and must recycle the returned bitmap.
     */
    public static Bitmap getBitmapBySourceData(String sourceData) {
        ByteArrayInputStream buf;
        try {
            buf = new ByteArrayInputStream(BASE64DecoderUtil.decodeBuffer(sourceData));
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeStream(buf);
    }


    /**
     * Reads the bytes line by line, splitting each line at its first '=' only, so "a=QUJD==" gives
     * key a and value "QUJD==". Unlike Properties.load, no escapes or comment lines are processed,
     * which keeps Base64 padding intact. Lines without '=' are ignored, and a repeated key keeps
     * its last value.
     */
    private static Properties parseSignatureData(byte[] attExtAtt,
                                                 String encoding) throws IOException {
        Properties props = new Properties();
        // Null or empty input gives an empty Properties rather than null.
        if (attExtAtt != null && attExtAtt.length > 0) {
            ByteArrayInputStream bais = new ByteArrayInputStream(attExtAtt);
            InputStreamReader inr = new InputStreamReader(bais, encoding);
            BufferedReader br = new BufferedReader(inr);

            while (true) {
                String line = null;

                // Skips blank lines; reaching the end of input returns the entries gathered so
                // far.
                do {
                    if ((line = br.readLine()) == null) {
                        return props;
                    }
                } while ("".equals(line));

                int i = line.indexOf("=");
                if (i >= 0) {
                    String key = line.substring(0, i);
                    String value = line.substring(i + 1);
                    props.setProperty(key, value);
                }
            }
        }

        return props;
    }
}
