package com.elnovex.recognizer.latest;

/**
 * 同步的简单识别接口，输入笔画完毕，需要调用{@link #submit()}后才开始获取识别结果
 * 
 * <pre>
 * <code>
 *     Recognizer recognizer;
 *     Result result;
 *     
 *     public void onPen(float x, float y) {
 *         recognizer.addStroke(fromPen());
 *         recognizer.submit();
 *         result = recognizer.getResult();
 *     }
 *     
 *     public void onPaint() {
 *         canvas.draw(result.getBestCandidate(), 0, 0);
 *     }
 * </code>
 * </pre>
 *
 */
public interface SimpleRecognizer extends Recognizer {
	/**
     * 返回识别结果
     * @return
     */
    public Result getResult();
}
