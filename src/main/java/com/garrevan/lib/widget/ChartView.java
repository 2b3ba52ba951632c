/*
 * Builds an achartengine bar or line chart inside a LinearLayout, driven by string-typed settings
 * that may contain "[key]" tokens. show() either builds the chart at once through init() or starts
 * requestData, which fetches JSON on a worker thread. parseData then rewrites that JSON into
 * "a,b;c,d" strings, stores it in data, and posts SUCCESS to mHandler. The handler builds the
 * chart with init() the first time, or calls updateChart() once refresh() has been called.
 * getRealValue later resolves the "[key]" tokens against data. The update, axis and label methods
 * all use mRenderer, mDataSet and mChartView, so init must have built the chart before they are
 * called.
 */
package com.garrevan.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.garrevan.lib.R;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.exception.CloudWindowException;
import com.garrevan.lib.request.misc.GenericRequest;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartView extends BaseView implements DataProvider {
	private static final String TAG = "ChartView";
	/**
	 * Message code posted only after a request succeeds; handleMessage reacts to no other value.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;
	/**
	 * Key types read by parseData from the keyTypes setting.
	 */
	private static final String KEY_TYPE_JSONARRAY = "1";
	private static final String KEY_TYPE_CUSTOM = "2";
	private String title;//设置图标标题
	/**
	 * setChartSettings parses this as four integers; any other count of comma-separated parts is
	 * ignored and the margins are left alone.
	 */
	private String margin="0,0,0,0";//图表边距
	private String marginColor;
	private String type="bar";//设置图表类型
	/**
	 * The four axis bounds go through getRealValue and evaluateExpression, so they may hold
	 * "[key]" tokens or expressions.
	 */
	private String xAxisMin="0";//设置x轴最小值
	private String xAxisMax="100";//设置x轴最大值
	private String yAxisMin="0";//设置y轴最小值
	private String yAxisMax="100";//设置y轴最大值
	private String space="0.5"; //条形柱之间的距离
	private String showGrid="false";//是否显示网格
	private String showXGrid="false";//是否显示X轴网格
	private String showYGrid="false";//是否显示Y轴网格
	private String showAxes="true";//是否显示X,Y轴
	private String xTitle;//x轴标题
	private String yTitle;//y轴标题
	/**
	 * Number of series. seriesColor must hold exactly this many colors, and values or yValues must
	 * hold this many ";"-separated groups.
	 */
	private String series="1";//设置条形柱或线的系列数
	private String seriesColor="#00ff00";//设置条形柱或线的颜色
	/**
	 * When non-empty, it is split on ";" and indexed once per series, so it needs at least series
	 * names.
	 */
	private String seriesName="";		//条形柱或线的系列名称
	private String showChartValues="true";	//是否在条形柱之上显示对应的值
	private String moveHorizontal="true";//允许x方向平移
	private String moveVertical="true";	//允许y方向平移
	private String zoomEnabledX="false";	//允许x方向缩放
	private String zoomEnabledY="false";	//允许y方向缩放
	private String moveLimits;		//图表移动的边界（1个或4个值，以","分隔）
	private String params;//更新图标所需的请求参数
	private String paramValues;//请求参数值，若有多个参数用","间隔
	private String fitLegend="true";	//图表下面的名称是否适应布局
	/**
	 * One ","-separated group of numbers per series, with groups separated by ";", e.g. "3,7;2"
	 * for two series; it may be a "[key]" token.
	 */
	private String values="0";		//条形柱图数据
	private String xValues="0";		//线型图x坐标
	private String yValues="0";		//线型图y坐标
	private String axisTitleTextSize="16";
	private String titleTextSize="20";		//设置图标标题的字体大小
	private String labelsTextSize="20";	//设置数值字体的大小
	private String labelsColor="#000000";	//设置数据字体的颜色
	private String xTextLabels;//设置X坐标轴的轴描述【<x1>,<x2>,...,<xn>】
	private String xLabelNum;		//设置x轴标签数目
	private String yLabelNum;		//设置y轴标签数目
	private String xLabelsColor="#000000";		//设置x轴字体的颜色
	private String yLabelsColor="#000000";		//设置y轴字体的颜色
	private String xLabelsAlign="center";		//设置x标签的对准方式（left|right|center）
	private String yLabelsAlign="center";		//设置y标签的对准方式（left|right|center）
	private String axesColor="#ffffff";		//设置坐标轴颜色
	private String pointStyle="circle";			//设置点样式（x|point|square|triangle|diamond）
	private String fillPoint="true";			//是否填充点内部
	private String gridColor="#0000ff";		//设置网格的颜色
	private String showSeriesName="false";		//是否显示数据列名称
	private String lineWidth;			//设置线型图线的宽度
	private String fillBelowLine="false";		//是否填充折线下方区域
	private String fillBelowLineColor="#00ff00";	//折线下方填充颜色
	private String zoomRate="2.0";			//放大倍率
	private String yAxisMarginInteger;	//为true时y轴最大值取yAxisMax配置值，而不随数据浮动
	private XYMultipleSeriesDataset mDataSet;
	private XYMultipleSeriesRenderer mRenderer; 
	private GraphicalView mChartView; 
	private String url;
	/**
	 * Response after parseData has rewritten it; getRealValue reads "[key]" tokens from here. It
	 * stays null until a request succeeds.
	 */
	private JSONObject data;
	private Condition callback;
	/**
	 * Read only in setChartSettings, when the configured yAxisMax is applied to a freshly built
	 * renderer.
	 */
	private boolean updating=false;	//是否在刷新数据（为true时y轴最大值只增不减）
	/**
	 * parseData parses this as an integer and divides every array value by it.
	 */
	private String dataScale="1";	//数据比例（数据除以该值）
	private String method="post";
	/**
	 * Set by refresh() and never cleared, so every later successful response updates the existing
	 * chart instead of building a new one.
	 */
	private boolean refresh=false;	//是否只用来刷新数据
	/**parseData设置*/
	protected String keys;	//解析JSON数据的key值，以","分隔
	protected String keyTypes;	//key值类型。（"1"：key对应JSONArray，取出各项的值作为y值；"2"：将生成的x坐标序号写入该key）
	
	 /**
	  * The default Handler constructor binds to the looper of the thread that constructs this
	  * view, so chart building runs there rather than on the request thread.
	  */
	 @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) { 
	    	// The failure branch of requestData posts nothing, so SUCCESS is the only case that
	    	// needs handling.
	    	switch (msg.what) { 
	    	case SUCCESS: 
	    		if (refresh) {
	    			updateChart();
				} else {
					init();
				}
	    		break; 
	    	} 
	    } 
	};	
	
	public ChartView(Context context) {
		super(context);
		// init later casts view to LinearLayout when it adds the chart.
		if (view == null) {
			view = new LinearLayout(context);
			view.setId(viewIdCounter);
		}
	}
	
	@Override
	public void show() {
		// Placeholders are resolved here and again in requestData. Rendering then happens later on
		// the handler once the response arrives; a CloudWindowException is only printed.
		if (url != null) {
			try {
				requestData(ExpressionUtil.resolvePlaceholders(xmlContainer,url), method);
			} catch (CloudWindowException e) {
				e.printStackTrace();
			}
		} else {
			init();
		}
	}
	
	private void init() {
		// The chart is built only once: once mRenderer is set, later calls just show the view. The
		// renderer must exist before getBarDataset runs, because addData2BarDataSet adjusts the y
		// maximum through mRenderer. A dataset failure still leaves mRenderer set, so later calls
		// skip building.
		if (mRenderer == null) {
			mRenderer = getRenderer();
			if (mRenderer == null) {
				Logger.error(TAG, "chart 参数配置错误");
				return;
			}
			if ("bar".equals(type)) {
				mDataSet = getBarDataset();
				if (mDataSet == null) {
					Logger.error(TAG, "chart 数据集产生失败");
					return;
				}
				mChartView =  ChartFactory.getBarChartView(context, mDataSet, mRenderer, BarChart.Type.DEFAULT); 
			} else if ("pie".equals(type)) {
				// pie charts are not rendered
			} else {
				// Any type other than "bar" and "pie" is drawn as a line chart here. getRenderer
				// only gives line styling when type is exactly "line".
				mDataSet = getLineDataset();
				if (mDataSet == null) {
					Logger.error(TAG, "chart 数据集产生失败");
					return;
				}
				mChartView =  ChartFactory.getLineChartView(context, mDataSet, mRenderer);
			}
			// The background goes on the chart view, not the layout; setBkImg needs mChartView to
			// be non-null.
			if (bkImg != null && mChartView != null) {
				setBkImg(bkImg, false);
			}
			
			if (mChartView != null) {
				((LinearLayout) view).addView(mChartView);
			}
		}
		// Also reached for "pie", where no chart was added and only the empty layout is shown.
		super.show();
	}
	
	@Override
	public void setBkImg(String url, boolean keepBkAspectRatio) {
		// A value starting with "#" is parsed as a color; anything else is loaded as an image.
		if (url.startsWith("#")) {
			mChartView.setBackgroundColor(Color.parseColor(url));
		} else {
			AppUtils.setBackground(mChartView, loadImg(url));
		}
		
	}
	
	
	/**添加柱状图数据*/
	private XYMultipleSeriesDataset getBarDataset() {
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		// "[key]" tokens are substituted from data first, then placeholders are resolved. If
		// addData2BarDataSet rejects the data, the dataset is still returned, possibly with fewer
		// series than configured.
		String realValues = getRealValue(values);
		realValues = ExpressionUtil.resolvePlaceholders(xmlContainer, realValues);
		// A key missing from the response leaves no values, and the chart is not built.
		if (realValues == null) {
			return null;
		}
		addData2BarDataSet(dataSet, realValues);
		return dataSet;
	}
	
	/**柱状图动态更新数据*/
	public void updateBarChart(String values) {
		// A key missing from the response leaves no values; the chart keeps its data.
		if (values == null) {
			return;
		}
		// Removes exactly series entries from the front, assuming the dataset still holds the
		// series that addData2BarDataSet added. Re-adding them may also raise the y maximum.
		int n = Integer.parseInt(series);
		for (int i=0;i<n;i++) {
			mDataSet.removeSeries(0);
		}
		addData2BarDataSet(mDataSet, values);
		mChartView.repaint();
	}
	
	/**动态更新子线数据*/
	public void updateLineChart(String xValue, String yValue, boolean reUpdate) {
		// Groups are split on ";" and values on ",", one group per series; xValue and yValue need
		// at least series groups. When reUpdate is false, the points are appended to the existing
		// series.
		if (xValue == null || yValue == null) {
			return;
		}
		int n = Integer.parseInt(series);
		String[] xValues = xValue.split(";");
		String[] yValues = yValue.split(";");
		XYSeries lineSeries;
		for (int i=0;i<n;i++) {
			lineSeries = mDataSet.getSeriesAt(i);
			if (reUpdate) {
				lineSeries.clear();
			}
			String[] value = xValues[i].split(",");
			String[] mValue = yValues[i].split(",");
			if (value.length == mValue.length) {
				for (int j=0;j<value.length;j++) {
					if (!AppUtils.isNumber(value[j]) || !AppUtils.isNumber(mValue[j])) {
						Logger.error(TAG, "数据格式错误：图表控件只能处理数字数据。 xValue="+ xValue + "  yValue=" + yValue);
						return;
					}
					lineSeries.add(Double.parseDouble(value[j]), Double.parseDouble(mValue[j]));
				}
			} else {
				Logger.error(TAG, "xValue="+ xValue + "  yValue=" + yValue+"，x轴y轴坐标个数不相等，无法渲染曲线");
				return;
			}
			// Sorting happens after the points were added, so it affects only the range check,
			// never point order. The y range only grows. For example, y values "5,2,9" against a
			// range of 0..8 leave the minimum at 0 and raise the maximum to 9. A minimum equal to
			// the x-axis minimum is moved up by 0.01.
			Arrays.sort(mValue, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
				}
			});
			double min = Double.parseDouble(mValue[0]);
			if (min < mRenderer.getYAxisMin()) {
				if (min == mRenderer.getXAxisMin()) {
					min += 0.01; 
				}
				mRenderer.setYAxisMin(min);
			}
			if (Double.parseDouble(mValue[mValue.length-1]) > mRenderer.getYAxisMax()) {
				mRenderer.setYAxisMax(Double.parseDouble(mValue[mValue.length-1])*1.0);
			}
		}
		// An early return above skips this repaint, while points already added to earlier series
		// stay in place.
		mChartView.repaint();
	}
	
	/**动态更新子线数据*/
	public void updateLineChart(int index, double xValue, double yValue) {
		// Appends one point to an existing series without adjusting any axis range.
		XYSeries lineSeries;
		lineSeries = mDataSet.getSeriesAt(index);
		lineSeries.add(xValue, yValue);
		mChartView.repaint();
	}
	
	private void addData2BarDataSet(XYMultipleSeriesDataset dataSet, String values) {
		String[] names = seriesName.split(";");
		// Each ";" group becomes one series and each "," value becomes one category. A count
		// mismatch adds nothing, and the first non-numeric value stops the loop, keeping the
		// series already added.
		int n = Integer.parseInt(series);
		String []val = values.split(";");
		if (n != val.length) {
			Logger.error(TAG, "数据设置不正确，series与seriesValues个数值一致");
			return;
		}
		// Starts at 0, so only positive values raise the y maximum; if every value is 0 or below,
		// the axis keeps its current range.
		double maxYScale = 0;
		for (int i=0; i<n;i++) {
			CategorySeries cSeries;
			if (!"".equals(seriesName)) {
				cSeries = new CategorySeries(names[i]);
			} else {
				cSeries = new CategorySeries("");
			}
			String[] scores = val[i].split(",");
			for (int j=0;j<scores.length;j++) {
				if (!AppUtils.isNumber(scores[j])) {
					Logger.error(TAG, "数据格式错误：图表控件只能处理数字数据。 value=" + value);
					return;
				}
				cSeries.add(Double.parseDouble(scores[j]));
				if (Double.parseDouble(scores[j]) > maxYScale) {
					maxYScale = Double.parseDouble(scores[j]);
				}
			}
			dataSet.addSeries(cSeries.toXYSeries());
		}
		// For example, values "3,7;2" give a maximum of 7, so the y axis ends at 8. When
		// yAxisMarginInteger is "true", the configured yAxisMax is used instead.
		if (maxYScale != 0 && yAxisMarginInteger != null 
				&& Boolean.parseBoolean(yAxisMarginInteger)) {
			setYAxisMax(Double.parseDouble(ExpressionUtil.evaluateExpression(xmlContainer, getRealValue(yAxisMax),0, null)));
		} else if (maxYScale != 0) {
			setYAxisMax(maxYScale+1);	//默认y轴最大值向上浮动1，使显示更清楚
		}
	}
		
	/**添加线型图数据*/
	private XYMultipleSeriesDataset getLineDataset() {
		// Unlike the bar path, a failed check here returns null, so init logs an error and builds
		// nothing.
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		String[] names = seriesName.split(";");
		int n = Integer.parseInt(series);
		String xSeries = getRealValue(xValues);
		String ySeries = getRealValue(yValues);
		xSeries = ExpressionUtil.resolvePlaceholders(xmlContainer, xSeries);
		ySeries = ExpressionUtil.resolvePlaceholders(xmlContainer, ySeries);
		if (xSeries == null || ySeries == null) {
			return null;
		}
		String []xS = xSeries.split(";");
		String []yS = ySeries.split(";");
		if (xS.length != yS.length) {
			Logger.error(TAG, "数据设置不正确，xSeriesValue与ySeriesValue个数要一致");
			return null;
		}
		if (n != yS.length) {
			Logger.error(TAG, "数据设置不正确，series与ySeriesValue个数值一致");
			return null;
		}
		for (int i=0; i<n;i++) {
			XYSeries cSeries;
			if (!"".equals(seriesName)) {
				cSeries = new XYSeries(names[i]);
			} else {
				cSeries = new XYSeries("");
			}
			String[] xScores = xS[i].split(",");
			String[] yScores = yS[i].split(",");
			// Iterates over the x values and reads the y value at the same position, so each y
			// group needs at least as many entries as its x group; surplus y values are ignored.
			for (int j=0;j<xScores.length;j++) {
				if (!AppUtils.isNumber(xScores[j]) || !AppUtils.isNumber(yScores[j])) {
					Logger.error(TAG, "数据格式错误：图表控件只能处理数字数据。 xValues=" + xScores +"  yValues=" + yScores);
					return null;
				}
				cSeries.add(Double.parseDouble(xScores[j]), Double.parseDouble(yScores[j]));
			}
			dataSet.addSeries(cSeries); 
		}
		return dataSet;
	}
	
	/**
	 * These axis accessors delegate straight to mRenderer, so they need init to have built it.
	 */
	public void setXAxisMax(double xMax) {
		mRenderer.setXAxisMax(xMax);
	}
	
	public void setXAxisMin(double xMin) {
		mRenderer.setXAxisMin(xMin);
	}
	
	public void setYAxisMax(double yMax) {
		mRenderer.setYAxisMax(yMax);
	}
	
	public void setXtextLabels(String xLabels) {
		// setXLabels(0) hides the numeric x labels so the text labels show. Labels are placed from
		// x = 1, so "Mon,Tue" puts Mon at 1 and Tue at 2.
		String[] labels = xLabels.split(",");
		mRenderer.clearXTextLabels();
		mRenderer.setXLabels(0);
		for (int i=0;i<labels.length;i++) {
			mRenderer.addXTextLabel(i+1, labels[i]);
		}
		mChartView.repaint();
	}
	
	public double getXAxisMax() {
		return mRenderer.getXAxisMax();
	}
	
	public double getYAxisMax() {
		return mRenderer.getYAxisMax();
	}

	public void removeData() {
		
	}
	
	private void updateChart() {
    	// Only type "line" takes the line path, and it appends points (reUpdate false) rather than
    	// replacing them. Every other type replaces the bar series.
    	if ("line".equals(type)) {
    		updateLineChart(ExpressionUtil.resolvePlaceholders(xmlContainer,getRealValue(xValues)),
    				ExpressionUtil.resolvePlaceholders(xmlContainer,getRealValue(yValues)), false);
		} else {
			updateBarChart(ExpressionUtil.resolvePlaceholders(xmlContainer,getRealValue(values)));
		}
	}
	
	public void refresh() {
		// Passes the raw url, because requestData resolves placeholders itself.
		refresh = true;
		try {
			requestData(url, method);
		} catch (CloudWindowException e) {
			e.printStackTrace();
		}
	}
	
	private XYMultipleSeriesRenderer getRenderer() {
		  // For example, seriesColor "#ff0000,#00ff00" needs series "2"; a mismatch returns null
		  // and init stops.
		  XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		  SimpleSeriesRenderer seriesRenderer ;
		  int n = Integer.parseInt(series);
		  String[] colors = seriesColor.split(",");
		  if (colors.length != n) {
			Logger.error(TAG, "颜色个数与柱形系列数不一致，绘制柱形表格出错");
			return null;
		}
		  for (int i=0;i<n;i++) {
			  seriesRenderer = new SimpleSeriesRenderer();
			  // Only an exact "line" type gets an XYSeriesRenderer with point, fill and width
			  // settings; other types keep a plain SimpleSeriesRenderer.
			  if ("line".equals(type)) {
				XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
				seriesRenderer = lineRenderer;
				if ("x".equals(pointStyle)) {
					lineRenderer.setPointStyle(PointStyle.X);
				} else if ("diamond".equals(pointStyle)) {
					lineRenderer.setPointStyle(PointStyle.DIAMOND);
				} else if ("point".equals(pointStyle)) {	
					lineRenderer.setPointStyle(PointStyle.POINT);
				} else if ("square".equals(pointStyle)) {
					lineRenderer.setPointStyle(PointStyle.SQUARE);
				} else if ("triangle".equals(pointStyle)) {
					lineRenderer.setPointStyle(PointStyle.TRIANGLE);
				} else {
					// Any unrecognised pointStyle, including the default "circle", falls back to a
					// circle.
					lineRenderer.setPointStyle(PointStyle.CIRCLE);
				}
				lineRenderer.setFillPoints(Boolean.parseBoolean(fillPoint));
				lineRenderer.setFillBelowLine(Boolean.parseBoolean(fillBelowLine));
				lineRenderer.setFillBelowLineColor(Color.parseColor(fillBelowLineColor));
				// The line width is applied only when the value is numeric; otherwise the library
				// default stays.
				if (lineWidth!=null && AppUtils.isNumber(lineWidth)) {
					lineRenderer.setLineWidth(Float.parseFloat(lineWidth));	
				}
			  }
			  seriesRenderer.setColor(Color.parseColor(colors[i]));
			  seriesRenderer.setDisplayChartValues(Boolean.parseBoolean(showChartValues));
			  renderer.addSeriesRenderer(seriesRenderer);
		  }
		  setChartSettings(renderer);
		  return renderer;
	}
	
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {  
		  if (title!=null) {
			  renderer.setChartTitle(ExpressionUtil.evaluateExpression(xmlContainer, title, 0, null));//图标标题
		}

		  renderer.setChartTitleTextSize(xmlContainer.parseSize(titleTextSize));//图标标题字体大小
		  renderer.setAxisTitleTextSize(xmlContainer.parseSize(axisTitleTextSize));
		  if (xTitle != null) {
			  renderer.setXTitle(ExpressionUtil.evaluateExpression(xmlContainer, xTitle,0, null));
		  }
		  if (yTitle != null) {
			  renderer.setYTitle(ExpressionUtil.evaluateExpression(xmlContainer, yTitle,0, null));
		  }
		  if (margin!=null) {
			  String[] margins = margin.split(",");
			  if (margins.length == 4) {
				  int[] intMargins = new int[4];
				  for (int i=0;i<4;i++) {
					  intMargins[i] = Integer.parseInt(margins[i]);
				  }
				  renderer.setMargins(intMargins);
			  }
		  }
		  if (marginColor != null) {
			  renderer.setMarginsColor(Color.parseColor(marginColor));
		  }
		  // A NumberFormatException from any bound skips the remaining bounds, which then keep the
		  // renderer defaults.
		  try {
			  renderer.setXAxisMin(Double.parseDouble(ExpressionUtil.evaluateExpression(xmlContainer, getRealValue(xAxisMin),0, null)));
			  renderer.setXAxisMax(Double.parseDouble(ExpressionUtil.evaluateExpression(xmlContainer, getRealValue(xAxisMax),0, null)));
			  renderer.setYAxisMin(Double.parseDouble(ExpressionUtil.evaluateExpression(xmlContainer, getRealValue(yAxisMin),0, null)));
			  if (!TextUtils.isEmpty(yAxisMax)) {
				  double ySetMax = Double.parseDouble(ExpressionUtil.evaluateExpression(xmlContainer, getRealValue(yAxisMax),0, null));
				  // In updating mode the configured maximum is applied only when it is larger than
				  // the renderer's current maximum.
				  if (this.updating) {
					  if (ySetMax > renderer.getYAxisMax()) {
						  renderer.setYAxisMax(ySetMax);
					  }
				  } else {
					  renderer.setYAxisMax(ySetMax);
				  }
			  }
		  } catch (NumberFormatException e) {
			   e.printStackTrace();
		  }
		  if ("bar".equals(type)) {
			  renderer.setBarSpacing(Double.parseDouble(space)); 
		  }
		  renderer.setPanEnabled(Boolean.parseBoolean(moveHorizontal), Boolean.parseBoolean(moveVertical));		  //设置是否可平移
		  renderer.setZoomEnabled(Boolean.parseBoolean(zoomEnabledX), Boolean.parseBoolean(zoomEnabledY)); //设置是否可缩放
		  renderer.setShowGrid(Boolean.parseBoolean(showGrid));		//是否需要网格
		  renderer.setGridColor(Color.parseColor(gridColor));		//网格颜色
		  renderer.setShowGridX(Boolean.parseBoolean(showXGrid));
		  renderer.setShowGridY(Boolean.parseBoolean(showYGrid));
		  if (xTextLabels != null) {
			// A value starting with "@" is looked up as a localized resource string. If that
			// lookup returns null, the whole method returns here and every setting below keeps its
			// default.
			if (xTextLabels.startsWith("@")) {
				xTextLabels = I18nResources.getLocalizedString(xmlContainer.getResourceOwner(), xTextLabels);
			}
			if (xTextLabels == null) {
				Logger.error(TAG, "init ChartView fail, please check your xml setting!");
				return;
			}
			String[] labels = xTextLabels.split(",");
			renderer.setXLabels(0);		//如果要使用自定义的x轴标签，这里一定要为0
			for (int i=0;i<labels.length;i++) {
				renderer.addXTextLabel(i+1, labels[i]);
			}
		  }
		  // Applied after the text labels, so a configured xLabelNum overrides the 0 set above.
		  if (xLabelNum!=null) {
			  renderer.setXLabels(Integer.parseInt(xLabelNum));
		}
		  if (yLabelNum!=null) {
			  renderer.setYLabels(Integer.parseInt(yLabelNum));
		}
		  renderer.setXLabelsColor(Color.parseColor(xLabelsColor));	//设置x标签的颜色
		  // Applies only to the y labels of scale 0.
		  renderer.setYLabelsColor(0, Color.parseColor(yLabelsColor));	//设置y标签的颜色
		  if ("right".equals(xLabelsAlign)) {
			  renderer.setXLabelsAlign(Paint.Align.RIGHT);
		  } else if ("left".equals(xLabelsAlign)) {
			  renderer.setXLabelsAlign(Paint.Align.LEFT);
		  } else {
			  renderer.setXLabelsAlign(Paint.Align.CENTER);
		  }
		  if ("right".equals(yLabelsAlign)) {
			  renderer.setYLabelsAlign(Paint.Align.RIGHT);
		  } else if ("left".equals(yLabelsAlign)) {
			  renderer.setYLabelsAlign(Paint.Align.LEFT);
		  } else {
			  renderer.setYLabelsAlign(Paint.Align.CENTER);
		  }
		  if (moveLimits != null) {
			  String[] limits = moveLimits.split(",");
			  // A single value is used for all four pan limits; four values are passed through in
			  // order, e.g. "0,10,0,100".
			  if (limits.length == 1) {
				  double d = Double.parseDouble(limits[0]);
				  renderer.setPanLimits(new double[] {d, d, d, d});
			  } else if (limits.length == 4) {
				  renderer.setPanLimits(new double[] {
						  Double.parseDouble(limits[0]),Double.parseDouble(limits[1]),
						  Double.parseDouble(limits[2]),Double.parseDouble(limits[3])});
			  } else {
				  Logger.error(TAG, "moveLimits setting error");
			  }
		  }
		  renderer.setZoomRate(Float.parseFloat(zoomRate));
		  renderer.setShowAxes(Boolean.parseBoolean(showAxes));	//是否显示x,y轴
		  renderer.setAxesColor(Color.parseColor(axesColor));

		  renderer.setLabelsTextSize(xmlContainer.parseSize(labelsTextSize));	//设置轴标签的字体大小
		  renderer.setLabelsColor(Color.parseColor(labelsColor));	//设置轴字体的颜色
		  renderer.setShowLegend(Boolean.parseBoolean(showSeriesName));	//是否显示系列名称
		  renderer.setFitLegend(Boolean.parseBoolean(fitLegend));	//图表下面的名称是否适应布局
	}

	public String getType() {
		return type;
	}

	public void reset() {
		// Each series is cleared, removed and re-added holding only the point (0,0). The axes are
		// then restored from the configured bounds, which must resolve to numbers, before
		// updateChart re-applies the current data.
		XYSeries[] xWeight = mDataSet.getSeries();
		for(int i=0; i<xWeight.length; i++){
			xWeight[i].clear();
			mDataSet.removeSeries(xWeight[i]);
			xWeight[i].add(0.0, 0.0);
			mDataSet.addSeries(xWeight[i]);
		}
		mRenderer.setXAxisMin(Double.parseDouble(ExpressionUtil.resolvePlaceholders(xmlContainer, getRealValue(xAxisMin))));
		mRenderer.setXAxisMax(Double.parseDouble(ExpressionUtil.resolvePlaceholders(xmlContainer, getRealValue(xAxisMax))));
		mRenderer.setYAxisMin(Double.parseDouble(ExpressionUtil.resolvePlaceholders(xmlContainer, getRealValue(yAxisMin))));
		mRenderer.setYAxisMax(Double.parseDouble(ExpressionUtil.resolvePlaceholders(xmlContainer, getRealValue(yAxisMax))));
		updateChart();
	}

	public XYMultipleSeriesRenderer getmRenderer() {
		return mRenderer;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public void setCallback(Condition callback) {
		this.callback = callback;
	}
	
	/**刷新数据*/
	private void requestData(final String action, final String method) throws CloudWindowException {
		// The full address is Constants.apiV2Url followed by the resolved action. With no network
		// a toast is shown and nothing is drawn or requested.
		String act = ExpressionUtil.resolvePlaceholders(xmlContainer, action);
		final String mUrl = Constants.apiV2Url + act;
		if (!NetworkUtil2.isNetworkAvailable(MessageHub.context)) {
			AppUtils.showToast(R.string.tip_network_unavailable);
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					GenericRequest request;
					// The request runs synchronously on this worker thread. data is assigned
					// before SUCCESS is posted, so the handler builds from the parsed response.
					request = new GenericRequest(mUrl, method, makeJsonParam());
					RequestExecutor.executeSync(request);
					if (request.isSuccess()) {
						Logger.debug(TAG, "Request data ok");
						data = parseData(request.getResponse());
						mHandler.sendEmptyMessage(SUCCESS);
						// Set after the message is posted; the callback runs only when this view
						// has a non-empty name.
						operaValue = "1";
						if (!TextUtils.isEmpty(name)) DeviceViewUpdater.runCondition(xmlContainer, callback, name);
					} else {
						Logger.debug(TAG, "Request data fail" + request.getErrorMessage());
						operaValue = "0";
						// On failure only a message is shown; the handler is not notified, so the
						// chart keeps its previous state.
						DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.tip_server_unconnect));
					}
				}
			}.start();
		}
	}
	
	/**生成请求参数*/
	private String makeJsonParam() {
		// Builds a single-quoted object literal. For example, params "id,type" with paramValues
		// "7,temp" give {id:'7',type:'temp'}. A count mismatch gives "{}", and a missing setting
		// gives null. Values themselves cannot contain commas.
		if (params == null || paramValues == null) {
			return null;
		}
		String values = paramValues;
		values = ExpressionUtil.resolvePlaceholders(xmlContainer, values);
		String[] keys = params.split(",");
		String[] value = values.split(",");
		StringBuffer param = new StringBuffer("{");
		if (keys.length == value.length) {
			for (int i=0;i<keys.length;i++) {
				param.append(keys[i]).append(":").append("'").append(value[i]).append("',");
			}
			param.deleteCharAt(param.length()-1);
		}
		param.append("}");
		return param.toString();
	}

	private JSONObject parseData(JSONObject data) {
		// Without keys the response is stored unchanged, while a count mismatch returns null,
		// which becomes the new data.
		if (keys==null || keyTypes==null) {
			Logger.error(TAG, "没有配置相应json数据的key");
			return data;
		}
		String[] dataKey = keys.split(",");
		String[] keyType = keyTypes.split(",");
		if (dataKey.length != keyType.length) {
			Logger.error(TAG, "key与对应的type个数不匹配");
			return null;
		}
		try {
			StringBuffer xValue = new StringBuffer();
			// Example: keys "temp,hum,xs" and keyTypes "1,1,2" with temp [{v:10},{v:20}], hum
			// [{v:3},{v:4}] and dataScale "1" give temp "10.0,20.0", hum "3.0,4.0" and xs
			// "1,2;1,2". xValue is shared across keys, gaining one ";"-ended index group per
			// array.
			for (int i=0;i<dataKey.length;i++) {
				if (KEY_TYPE_JSONARRAY.equals(keyType[i])) {
					StringBuffer yValue = new StringBuffer();
					JSONArray array = data.getJSONArray(dataKey[i]);
					for (int j=0;j<array.length();j++) {
						JSONObject obj = array.getJSONObject(j);
						Iterator<?> it = obj.keys();
						// Only the first key the object's iterator returns is read from each array
						// element, and its value must be a Number.
						if (it.hasNext()) {
							yValue.append(((Number) obj.get((String) it.next())).doubleValue() / Integer.parseInt(dataScale)).append(",");
							xValue.append(j+1).append(",");
						}
					}
					// An empty array leaves its key holding the original JSONArray and adds no
					// index group.
					if (yValue.length()>1&&xValue.length()>1) {
						data.put(dataKey[i], yValue.deleteCharAt(yValue.length()-1).toString());
						xValue.replace(xValue.length()-1, xValue.length(), ";");
					}
				} else if (KEY_TYPE_CUSTOM.equals(keyType[i])) {
					if (xValue.length()>1) {
						xValue.deleteCharAt(xValue.length()-1);
					}
					data.put(dataKey[i], xValue.toString());
				}
			}
		} catch (JSONException e) {
			// Keys rewritten before the failure stay rewritten in the returned data.
			Logger.error(TAG, "服务器返回数据格式不正确:"+data.toString());
			e.printStackTrace();
		}
		return data;
	}

	/**解析数据中关键字，如将“[temperature];[humidity]”解析成“1,3,4,23,435;5,5,5,5”*/
	private String getRealValue(String value) {
		String[] values = value.split(";");
		StringBuffer realValue = new StringBuffer();
		for (int i=0;i<values.length;i++) {
			// The key is read from index 1 up to the first "]", so "[" must open the segment; text
			// after "]" is kept. For example, "[temperature];5,6" with temperature "1,3" gives
			// "1,3;5,6". A key missing from data returns null.
			if (values[i].contains("[") && values[i].contains("]")) {
				String temp = values[i];
				try {
					realValue.append(data.get((String) values[i].subSequence(1, values[i].indexOf("]")))+temp.substring(values[i].indexOf("]")+1));
					realValue.append(";");
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				realValue.append(values[i]).append(";");
			}
		}
		// Drops the trailing ";" added after the last segment.
		if (realValue.length()>1) {
			realValue.deleteCharAt(realValue.length()-1);
		}
		Logger.debug(TAG, "解析后的坐标："+realValue.toString());
		return realValue.toString();
	}

	@Override
	public JSONObject getData() {
		return data;
	}
}
