/*
 * Turns Chinese text into pinyin tokens by matching it against a regex that is downloaded from the
 * server, stored in a local file and cached in static fields. checkUpdate either downloads the
 * file, which saves the md5, rewrites the file and recompiles patternPinyin, or just loads the
 * local regex into REGEX_PINYIN. getPinyin spells each character's pinyin between "--" links, runs
 * the pattern over that string, strips the dashes from each match and joins the results with ",".
 * Each matched token is also recorded in matchPinyinMap. In unit mode the input is split into
 * names first, and a name with no match falls back to PinyinUtil.getSimilarSpell.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressResponseBodyHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.data.model.ScriptMd5;
import com.rentedex.cmp.speech.data.util.PinyinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * 朗读拼音获取类
 */
public class SpeechPinyinEngine {

    private final static String TAG = "SpeechPinyinEngine";
    /**
     * Used both to split the input names in unit mode and to join the output tokens.
     */
    public final static String NAME_SPILT = ",";
    /**
     * Placed before, between and after syllables. Every "-" of a matched span is removed, so a
     * match "zhang--san" yields the token "zhangsan".
     */
    private static final String LINK = "--";
    private static final String SINGLE_LINK = "-";

    private static SpeechPinyinEngine instance;
    /**
     * Holds the downloaded regex text. Once it is non-empty it is reread from disk only after a
     * later download rewrites the file.
     */
    private static String REGEX_PINYIN = "";

    /**
     * Compiled from REGEX_PINYIN on first use, rebuilt while that regex is still empty, and
     * rebuilt after each download.
     */
    private static Pattern patternPinyin;
    /**
     * 名字拼音更新时会带过来的  md5值
     */
    public static final String PINYIN_MD5 = "xz_speech_pinyin_md5";
    private static final String fileName = "xzpinyin.txt";
    /**
     * Maps each matched token to itself. Only unit mode clears it, so native-mode matches pile up
     * until the next unit-mode call.
     */
    private Map<String, String> matchPinyinMap = new HashMap<>();


    public Map<String, String> getMatchPinyinMap() {
        return matchPinyinMap;
    }


    private SpeechPinyinEngine() {
    }

    /**
     * Created lazily on first use; synchronized so concurrent first calls share a single instance.
     */
    public static synchronized SpeechPinyinEngine getInstance() {
        if (instance == null) {
            instance = new SpeechPinyinEngine();
        }
        return instance;
    }

    /**
     * 校验下载是否
     */
    public void checkUpdate(JSONObject response) {
        //需要下载时请求下载名字拼音，否则读取本地拼音
        ScriptMd5 scriptMd5 = GsonUtil.fromJson(response, ScriptMd5.class);
        // ScriptMd5 decides the path. Either way the regex ends up in REGEX_PINYIN, for example
        // after a download followed by a later call with download false.
        if (scriptMd5.getDownload()) {
            downLoadPinyin(scriptMd5.getMd5());
        } else {
            getRegexPinyin();
        }
    }


    /**
     * Download runs asynchronously; the pattern is only replaced inside onSuccess, and lookups
     * made before then use the old regex.
     */
    private void downLoadPinyin(final String md5) {
        final File filePath = FilePathUtils.getXzPinyin(BaseApplication.getInstance());
        final File fileDownload = new File(filePath, fileName);
        String path = M3UrlUtile.getRequestV5Path("/rest/xiaozhi/platform/rosterPinyin/download");
        OkHttpRequestUtil.download(path, new CMPProgressResponseBodyHandler() {
            @Override
            public void onSuccess(CMPProgressResponseBody progressResponseBody, Map<String, String>... headers) {
                LogUtils.d(TAG, "下载成功");
                BufferedSink sink = null;
                try {
                    // The md5 is stored before the file is touched, so it is recorded even when
                    // createNewFile or the write below fails.
                    LocalDataUtile.saveDataForKey(PINYIN_MD5, md5, true, false);

                    if (fileDownload.exists()) {
                        fileDownload.delete();
                    }
                    // If the new file cannot be created, nothing is written and both the cached
                    // regex and the pattern are left unchanged.
                    boolean isSuccess = fileDownload.createNewFile();
                    if (!isSuccess) {
                        return;
                    }
                    //文件输出
                    sink = Okio.buffer(Okio.sink(fileDownload));
                    //将数据流写入文件
                    sink.writeAll(progressResponseBody.source());
                    // Closing flushes the bytes to disk before getRegexPinyin rereads the file
                    // just below.
                    sink.close();
                    // Drops the cached regex so the new file is read, then compiles it.
                    REGEX_PINYIN = "";
                    patternPinyin = Pattern.compile(getRegexPinyin());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed download leaves the existing file, cached regex and pattern as they were.
            @Override
            public void onError(JSONObject error, Map<String, String>... headers) {

            }

            @Override
            public void update(long totalSize, long count, boolean done, Map<String, String>... headers) {

            }
        });
    }

    private String getRegexPinyin() {
        // Reads the file only when nothing is cached. If the file is missing or reading fails, ""
        // is returned; Pattern.compile("") then yields only empty matches, which the callers'
        // isEmpty checks skip, so no token is produced.
        if (TextUtils.isEmpty(REGEX_PINYIN)) {
            File filePath = FilePathUtils.getXzPinyin(BaseApplication.getInstance());
            File fileDownload = new File(filePath, fileName);
            if (fileDownload.exists()) {
                try (FileInputStream in = new FileInputStream(fileDownload)) {
                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);
                    REGEX_PINYIN = new String(buffer, "UTF-8");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        LogUtils.d("wujie", () -> "regex:" + REGEX_PINYIN);
        return REGEX_PINYIN;
    }

    /**
     * 获取拼音
     *
     * @param res    原文
     * @param isUnit 是否为最小单元拼音
     */
    public String getPinyin(String res, boolean isUnit) {
        if (isUnit) {
            return getUnitPinyin(res);
        } else {
            return getNativePinyin(res);
        }
    }

    /**
     * Example: "张三,李四" is split into two names, and the tokens for both are joined into a single
     * comma-separated result.
     */
    private String getUnitPinyin(String res) {
        String[] nameList = res.split(NAME_SPILT);
        StringBuilder unitPinYin = new StringBuilder();
        List<String> nameArray = new ArrayList<>();
        // Clears the map so it holds only the tokens matched in this call.
        matchPinyinMap.clear();
        // Recompiles while the pattern is still empty, so a regex file that appears later is
        // picked up without a download.
        if (patternPinyin == null || patternPinyin.pattern().isEmpty()) {
            patternPinyin = Pattern.compile(getRegexPinyin());
        }
        for (String name : nameList) {
            boolean addPinyinData = false;
            StringBuilder pinyin = new StringBuilder();
            pinyin.append(LINK);
            // Builds "--py1--py2--" for one name, with each character converted on its own and
            // lowercased.
            for (int i = 0, length = name.length(); i < length; i++) {
                String single = name.substring(i, i + 1);
                String py = Pinyin.toPinyin(single, "").toLowerCase();
                pinyin.append(py).append(LINK);
            }
            final Matcher matcher = patternPinyin.matcher(pinyin.toString());
            while (matcher.find()) {
                if (!TextUtils.isEmpty(matcher.group())) {
                    // Each nonempty match becomes a token in the result and an entry in the map.
                    unitPinYin.append(matcher.group().replace(SINGLE_LINK, "")).append(NAME_SPILT);
                    matchPinyinMap.put(matcher.group().replace(SINGLE_LINK, ""), matcher.group().replace(SINGLE_LINK, ""));
                    //增加新的拼音数
                    addPinyinData = true;
                }
            }
            // Only names with no nonempty match take this path; its values are added to the result
            // but not to matchPinyinMap.
            if (!addPinyinData) {
                //增加拼音数
                nameArray.clear();
                for (int i = 0, length = name.length(); i < length; i++) {
                    String single = name.substring(i, i + 1);
                    String py = Pinyin.toPinyin(single, "").toLowerCase();
                    nameArray.add(py);
                }
                // Each string in the returned list is appended as its own token.
                List<String> strings = PinyinUtil.getSimilarSpell(nameArray);
                for (String value : strings) {
                    unitPinYin.append(value).append(NAME_SPILT);
                }
            }
        }
        // Cuts the trailing ",". If nothing was appended for any name, the empty string is
        // returned.
        if (unitPinYin.length() == 0) {
            return unitPinYin.toString();
        }
        return unitPinYin.substring(0, unitPinYin.length() - 1);
    }

    /**
     * Same spelling as one name in unit mode, but on the whole input: "," is not a separator here
     * and the map is not cleared.
     */
    private String getNativePinyin(String user) {
        StringBuilder res = new StringBuilder();
        res.append(LINK);
        for (int i = 0, length = user.length(); i < length; i++) {
            String single = user.substring(i, i + 1);
            String pinyin = Pinyin.toPinyin(single, "").toLowerCase();
            res.append(pinyin).append(LINK);
        }
        return checkPattern(res.toString());
    }

    private String checkPattern(String json) {
        LogUtils.d(TAG, () -> "checkPattern" + json);
        // Same lazy recompile as in unit mode, so either entry point can build the first pattern.
        if (patternPinyin == null || patternPinyin.pattern().isEmpty()) {
            patternPinyin = Pattern.compile(getRegexPinyin());
        }
        final Matcher matcher = patternPinyin.matcher(json);
        StringBuilder buffer = new StringBuilder();
        while (matcher.find()) {
            LogUtils.d(TAG, () -> "group" + matcher.group());
            if (!TextUtils.isEmpty(matcher.group())) {
                buffer.append(matcher.group().replace(SINGLE_LINK, "")).append(NAME_SPILT);
                matchPinyinMap.put(matcher.group().replace(SINGLE_LINK, ""), matcher.group().replace(SINGLE_LINK, ""));
            }

        }
        LogUtils.d(TAG, () -> "builder" + buffer.toString());
        // Returns null, not "", when nothing matched. A match made only of dashes strips to "" and
        // leaves just "," (length 1), which also gives null.
        return buffer.length() > 1 ? buffer.substring(0, buffer.length() - 1) : null;
    }
}
