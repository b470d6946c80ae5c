/*
 * Turns recorded handwriting points into PDF content-stream drawing operators, and maps stylus
 * pressure to a stroke radius. getPointRadius gives each point a radius from its pressure and the
 * pen width. getVertorInfoByPoints reads each point's state, colour and radius and emits one
 * stroked segment per adjacent pair, wrapping each stroke in save and restore operators.
 * saveStringToFile writes the resulting text to disk, replacing any existing file.
 */
package com.almetix.iapppdf.company.common;

import android.graphics.Color;

import com.almetix.kinggridsign.Point;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AlmetixSignMethod {
	
	/**
	 * 根据笔迹点生成PDF向量数据
	 * @param points 笔迹点
	 * @return PDF向量数据
	 */
	public static String getVertorInfoByPoints(List<Point> points, float width, float height, int pagerotate, float scalex, float scaley, float spacex, float spacey){
		StringBuffer pdfvertordatas = new StringBuffer("");
		// An empty list returns an empty string, and a single point yields nothing either, because
		// the loop needs a pair of points.
		if (points.size() > 0) { 
			for (int i = 0; i < (points.size() - 1); i++) { 
				Point cur = points.get(i);
				Point next = points.get(i + 1);	
	
				if (cur.getState() == 0 || cur.getState() == 5) {// 如果是笔画开始点
					// 获取起始点的颜色
					int color = cur.getColor();
					float red = Color.red(color)/255f;
					float green = Color.green(color)/255f;
					float blue = Color.blue(color)/255f;
					// q saves the graphics state, RG sets the stroke colour from 0..1 components,
					// and 1 j 1 J choose round joins and caps so that short segments blend into
					// one smooth line.
					pdfvertordatas.append("q \n"+red+ " "+green+" "+blue+" RG \n1 j 1 J \n");
				}
				// 笔画起始点
				int iSedParts = 1;
				// Example: radii 1 and 2 give widths 2 and 4, so six pieces step the width by (4 -
				// 2) / 6 ≈ 0.33, giving 2, 2.33, and so on up to 3.67.
				if (Math.abs(next.getRadius() - cur.getRadius()) > 0.1) {
					// 笔画起始点线粗不一致时,分段画点, 否则曲线不平滑
					iSedParts = 6;
				}
				float dx = (next.getX() - cur.getX()) / (float)iSedParts;
				float dx2 = (next.getY() - cur.getY()) / (float)iSedParts;
				float start_w = 2.0f * cur.getRadius();
				float end_w = 2.0f * next.getRadius();
				float dx3 = (end_w - start_w) / iSedParts;

				for (int j = 0; j < iSedParts; j++) {
					float start_x = cur.getX() + j * dx;
					float start_y = cur.getY() + j * dx2;

					float end_x = cur.getX() + (j + 1) * dx;
					float end_y = cur.getY() + (j + 1) * dx2;
					float w = start_w + j * dx3;
					
					// Only rotation 0 applies the scale factors and flips y against height,
					// because PDF y grows upward; the other three rotations swap or mirror the
					// axes without scaling, and any other rotation value emits no segment.
					if (pagerotate==0) {
						pdfvertordatas.append(w+" w \n"+(start_x*scalex )+" "+ (height-(start_y * scaley)) + " m \n"+(end_x *scalex)+" "+ (height-(end_y * scaley)) + " l \nS f \n" );
					} else if (pagerotate==90) {
						pdfvertordatas.append(w+ " w \n" + start_y+" "+ (start_x) + " m \n"+end_y+" "+ (end_x) + " l \nS f \n" );						
					} else if (pagerotate==180) {
						pdfvertordatas.append(w+ " w \n" + (width-start_x) +" "+ (start_y) + " m \n"+(width-end_x)+" "+ (end_y) + " l \nS f \n" );						
					} else if (pagerotate==270) {	
						pdfvertordatas.append(w+ " w \n" + (height-start_y) +" "+ (width-start_x) + " m \n"+(height-end_y)+" "+ (width-end_x) + " l \nS f \n" );						
					}				
				}
				
				if (next.getState() == -1) {// 该笔画点分绘制完成(next为结束点)
					pdfvertordatas.append("Q \n");
					// 结束点不再作为下一段的起点
					i++;
				}
			}
		}
		return pdfvertordatas.toString();
	
	}
	
	public static float getPointRadius(float pressure, float penwidth) {
		int exponent = 2;
		
		float minMapped, maxMapped;

		minMapped = (penwidth < 13) ? 0.6656f : 2.6625f;
		maxMapped = penwidth;

		// Squaring the pressure keeps light strokes thin: with pen width 10 and pressure 0.5, t =
		// 0.25 and the radius is 0.3328 + 0.25 × (5 − 0.3328) ≈ 1.50; pens 13 or wider use the
		// larger minimum.
		float t = (float) Math.pow(pressure, exponent);
		return lerp(minMapped * 0.5f, maxMapped * 0.5f, t);
	}
	
	public static float lerp(float minRad, float maxRad, float t) {
		return minRad + t * (maxRad - minRad);
	}
	
	public static void saveStringToFile(String textBuffer,  String savePath) {
		try {
			File file = new File(savePath);
			// The existing file is deleted first so that the write starts from empty; I/O failures
			// are printed, not thrown to the caller.
			if (file.exists()) {
			    file.delete();
			}
			if (!file.exists()) {
			    file.getParentFile().mkdirs();
			    file.createNewFile();
			}
		    FileOutputStream fos = new FileOutputStream(file);
		    fos.write(textBuffer.getBytes());
		    fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
