/*
 * Records handwriting input as points that carry x, y, pressure and a millisecond time, and keeps
 * a bounding box and a stroke count in a shared SigStruct. The four-argument addPoint updates the
 * bounds, counts a stroke whenever pressure is -1, and appends the point. The other getters then
 * read the same list, and savePointsToPath writes it to a file and empties it. reset clears the
 * list and puts the bounds back to their sentinel values, ready for a new signature.
 */
package cn.veltanix.sign.android.api.sign.utils;

import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SignRecorderUtil {
    /**
     * Adds a pressure value and a timestamp to Point's x and y.
     */
    public static class ComplexPoint extends Point {

        public ComplexPoint(int x, int y, int press, long time) {
            this.x = x;
            this.y = y;
            this.pressure = press;
            this.time = time;
        }

        public int pressure = 0;
        public long time = 0;

    }

    /**
     * 签批数据
     *
     *
     */
    public static class SigStruct {
        /**
         * These are the bounding box of the points added through the four-argument addPoint.
         */
        public int minX;
        public int minY;
        public int maxX;
        public int maxY;

        public ArrayList<ComplexPoint> points = new ArrayList<ComplexPoint>();

        public int strokeCount;

        /**
         * 构造函数
         */
        public SigStruct() {
            clear();
        }

        /**
         * 清空签名轨迹
         */
        public void clear() {
            this.points.clear();
            this.strokeCount = 0;
            // The extreme starting values mean the first point sets both min and max. Until a
            // point arrives, min is greater than max.
            this.minX = Integer.MAX_VALUE;
            this.minY = Integer.MAX_VALUE;
            this.maxX = Integer.MIN_VALUE;
            this.maxY = Integer.MIN_VALUE;
        }
    }

    private SigStruct sig_struct;

    public SignRecorderUtil() {
        sig_struct = new SigStruct();
    }

    /**
     * 加入到记录集合
     *
     * @param x
     *            坐标值
     * @param y
     *            坐标值
     * @param pressure
     *            压力值
     * @param time
     *            时间戳(毫秒)
     */
    public void addPoint(int x, int y, int pressure, long time) {
        if (x > sig_struct.maxX) {
            sig_struct.maxX = x;
        }

        if (x < sig_struct.minX) {
            sig_struct.minX = x;
        }

        if (y > sig_struct.maxY) {
            sig_struct.maxY = y;
        }

        if (y < sig_struct.minY) {
            sig_struct.minY = y;
        }

        // A pressure of -1 marks a stroke boundary, so each one adds one stroke to the count.
        if (pressure == -1) {
            sig_struct.strokeCount++;
        }

        sig_struct.points.add(new ComplexPoint(x, y, pressure, time));
    }

    /**
     * 加入到记录集合
     * 
     * @param point
     */
    public void addPoint(ComplexPoint point) {
        // Unlike the four-argument form, this does not update the bounds or the stroke count.
        sig_struct.points.add(point);
    }

    /**
     * 获取每秒钟点采样频率
     * 签名过程中的点采样的频率(每秒钟的点数量)
     *
     * @return 
     */
    public int getInSampleRate() {
        ArrayList<ComplexPoint> tempPoints = sig_struct.points;

        int pointSize = tempPoints.size();
        if (pointSize > 2) {
            // The point count is divided by the time between the first and last points. For
            // example, 101 points spanning 1000 to 3000 ms give 101*1000/2000 = 50.
            return (int) ((pointSize * 1000) / (tempPoints.get(pointSize - 1).time - tempPoints.get(0).time));
        }

        // With two or fewer points the rate is reported as 0.
        return 0;
    }

    /**
     * 获取写入集合对象
     *
     * @return 
     */
    public ArrayList<ComplexPoint> getPoints() {
        // This returns the live list, so changes made by the caller affect the recorder.
        return this.sig_struct.points;
    }

    /**
     * 获取点轨迹数据
     *
     * @return 
     */
    public String getPointsRecordString() {
        ArrayList<ComplexPoint> tempPoints = this.sig_struct.points;

        StringBuffer buff = new StringBuffer();
        int size = tempPoints.size();
        for (int i = 0; i < size; i++) {
            ComplexPoint point = tempPoints.get(i);

            // Each point becomes one line of the form "x,y,pressure,time".
            buff.append(point.x).append(",").append(point.y).append(",").append(point.pressure).append(",")
                    .append(point.time).append("\n");
        }

        return buff.toString();
    }

    /**
     * 获取点个数
     *
     * @return
     */
    public int getPontsCount() {
        // Returns the number of recorded points, or 0 if the list is null.
        if (this.sig_struct.points == null) {
            return 0;
        }

        return this.sig_struct.points.size();
    }

    /**
     * 获取签批对象
     *
     * @return 
     */
    public SigStruct getSigStruct() {
        // This returns the shared object itself, so reset and addPoint change what the caller
        // sees.
        return this.sig_struct;
    }

    /**
     * 重置相关变量
     */
    public void reset() {
        sig_struct.clear();
    }

    /**
     * 保存点集合
     *
     * @param filePath
     * @return true if the points were written, false on an I/O error
     */
    public boolean savePointsToPath(String filePath) {
        File outputFile = new File(filePath);
        try {
            // Creates the file if it is missing; an existing file is opened by the stream and
            // overwritten.
            outputFile.createNewFile();
            FileOutputStream out = new FileOutputStream(outputFile);

            StringBuffer buff = new StringBuffer();

            ArrayList<ComplexPoint> tempPoints = this.sig_struct.points;
            int size = tempPoints.size();
            for (int i = 0; i < size; i++) {
                ComplexPoint point = tempPoints.get(i);

                buff.append(point.x).append(",").append(point.y).append(",").append(point.pressure).append(",")
                        .append(point.time).append("\n");
            }

            // Uses the platform's default charset to turn the text into bytes.
            byte[] bts = buff.toString().getBytes();
            out.write(bts);
            out.flush();

            out.close();

            // Empties the point list after a successful write, but the bounds and stroke count
            // keep their values until reset is called.
            tempPoints.clear();
            return true;
        } catch (IOException e) {
            // Any I/O failure, from creating, opening or writing the file, gives false and leaves
            // the points in place.
            e.printStackTrace();
            return false;
        }
    }

}
