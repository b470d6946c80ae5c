package com.elnovex.recognizer.latest;

import android.content.Context;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.search.IndexBuilder;
import com.elnovex.recognizer.latest.search.Searcher;

import java.io.IOException;

/**
 * Produces the recognizers, searchers and index builders. The create methods can throw
 * RemoteException, so callers must handle a failed service call.
 */
public interface RecognizerFactory {
    /**
     * 创建一个简单的识别器
     * 
     * 识别器的使用：
     * 
     * <pre>
     * SimpleRecognizer recognizer = factory.createSimpleRecognizer();
     * Result result = null;
     * 
     * void initialize() {
     *     recognizer.setInputType(InputType.SINGLE_LINE);
     *     recognizer.setLanguage(Language.SIMPLIFIED_CHINESE);
     *     recognizer.setCharacterSet(CharacterSet.GB18030_CHARACTER);
     * }
     * 
     * void onPen(float x, float y) {
     *     recognizer.addStroke(fromPen());
     *     recognizer.submit();
     *     result = recognizer.getResult();
     * }
     * 
     * void onPaint() {
     *     canvas.draw(result.getSentenceCandidates()[0], 0, 0);
     * }
     * </pre>
     */
    SimpleRecognizer createSimpleRecognizer() throws RemoteException;
        
    /**
     * 可以进行后台异步识别的识别器
     */
    BackgroundRecognizer createBackgroundRecognizer() throws RemoteException;
    
    /**
     * Creates a searcher over handwriting; may throw RemoteException.
     */
    Searcher createSearcher() throws RemoteException;
    
    /**
     * Creates an index builder for searching; may throw RemoteException.
     */
    IndexBuilder createIndexBuilder() throws RemoteException;
    
    /**
     * 安装识别资源
     */
    void installEngine(Context context) throws IOException;
    
    /**
     * 卸载识别资源
     */
    void uninstallEngine(Context context);
}
