package com.elnovex.recognizer.latest;

/**
 * Background recognizer，实现后台异步识别，使用方法如下：
 * 
 * <pre>
 * BackgroundRecognizer recognizer;
 * String result = null;
 * 
 * public void initialize() {
 *     recognizer = factory.createBackgroundRecognizer();
 *     recognizer.setEventListener(new Listener());
 *     recognizer.setSentenceCandidateSize(1);
 *     recognizer.setLanguage(Language.SIMPLIFIED_CHINESE);
 *     recognizer.setCharacterSet(CharacterSet.GB18030_CHARACTER | CharacterSet.ALL_GESTURE);
 * }
 * 
 * public class Listener implements EventListener {
 *     @Override
 *     public void onComplete(int recoId, Result result) {
 *         // 当识别出一个字时，才把识别结果显示出来
 *         if (result.getCharCandidates()[0].length == 1) {
 *             recognizer.clear();
 *             this.result = result.getSentenceCandidates()[0];
 *         }
 *     }
 * }
 * 
 * public void onPen(float x, float y) {
 *     recognizer.addStroke(fromPen());
 *     recognizer.submit();
 * }
 * 
 * public void onPaint() {
 *     canvas.draw(this.result, 0, 0);
 * }
 * </pre>
 *
 */
public interface BackgroundRecognizer extends Recognizer {
    /**
     * 设置识别完成的通知监听器，应在首次初始化之后就调用，只需要设置一次就可以了
     * 
     * @param eventListener
     */
    public void setEventListener(EventListener eventListener);
    
    /**
     * 取消识别
     */
    public void cancel();
}
