package com.teltezo.jiluedu.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teltezo.jiluedu.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Month grid of 6 rows x 7 columns under a week-name row. A tap selects one day, so start and end
 * are equal. The view is sized to the display width and one third of the display height.
 */
public class CalendarView extends View implements View.OnTouchListener {

	// UI style
	private CalendarStyle style;

	// data
	private Date today; // 今天
	private Date currentDate; 
	private Date selectedStartDate;
	private Date selectedEndDate;

	// day numbers of the 42 cells, index = row * 7 + col
	private Calendar calendar; // use only as a temporary thing!
	/**
	 * Holds greyed previous-month and next-month day numbers as well as the current month's.
	 */
	private int[] dayNumbers = new int[42];

	// the grid items start and end day, calculated in layoutDays
	private Date gridStartDate;
	private Date gridEndDate;

	// the day index has button down, used in onDraw & onTouch
	private int downIndex;

	// tell which date hit by user, a pending event in handling down
	private Date pendingDate;

	// record the status of each day in current showing month
	private int[] eventStatus = new int[31];

	// Listeners
	private OnDateSelectListener onDateSelectListener;

	// 1st day in current month
	private int monthStartIndex;
	// 1st day in next month
	private int monthEndIndex;

	/*
	 * An inner wrap for style related variables
	 * 
	 * 仅关注UI样式相关的变量
	 */
	private class CalendarStyle {

		public float density;
		public float strokeWidth;
		
		public int screenWidth; 
		public int screenHeight; 

		public float topOffset;
		public float weekRowHeight;

		public float cellWidth;
		public float cellHeight;

		// click handle buttons
		public Paint buttonPaint;

		public String[] weekNames = { "日", "一", "二", "三", "四", "五", "六" };
		public String[] monthNames = { "一月", "二月", "三月", "四月", "五月", "六月",
				"七月", "八月", "九月", "十月", "十一月", "十二月" };

		public int bgColor = getResources().getColor(R.color.calendar_bg_color);
		public int todayColor = getResources().getColor(R.color.calendar_todayNumber_color);
		public int cellDownColor = getResources().getColor(R.color.calendar_cellDownColor_color);
		public int cellSelectedColor = getResources().getColor(R.color.calendar_cellSelectedColor_color);
		public int cellRevsColor = getResources().getColor(R.color.calendar_cellBgRevsColor_color);
		public int cellWaitRevsColor = getResources().getColor(R.color.calendar_cellBgWaitRevsColor_color);
		
		private int textColor = getResources().getColor(R.color.calendar_text_color);
		private int weekTextColor = getResources().getColor(R.color.calendar_week_text_color);
		private int selectTextColor = getResources().getColor(R.color.calendar_selectText_color);
		private int nextMonthColor = getResources().getColor(R.color.calendar_next_data_color);
		private int buttonColor = getResources().getColor(R.color.calendar_btn_color);
		private int borderColor = getResources().getColor(R.color.calendar_btn_color);

		// Paints to use
		public Paint cellCirclePaint;
		public Paint borderPaint;
		public Paint dayTextPaint;
		public Paint dateTextPaint;
		public Paint weekTextPaint;
		public Paint revsPaint;
		public Paint waitPaint;

		public Path linePath; // draw divider

		/*
		 * init various Paints used for view
		 */
		public void initPaints() {

			// 动态布局
			float cellH = screenHeight / 7f;
			topOffset = 0;
			weekRowHeight = cellH + cellH * 0.3f;
			weekRowHeight *= 0.7;
			cellHeight = (screenHeight - topOffset - weekRowHeight) / 6f;
			cellWidth = (screenWidth) / 7f;

			// border
			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			strokeWidth = (float) (density * 0.5);
			// Half a density unit, but never under 1 px. For example, density 3 gives 1.5.
			strokeWidth = (strokeWidth < 1) ? 1 : strokeWidth;
			borderPaint.setStrokeWidth(strokeWidth);

			// date text paint
			dayTextPaint = new Paint();
			dayTextPaint.setColor(textColor);
			dayTextPaint.setAntiAlias(true);
			float textSize = cellHeight * 0.5f;
			Log.d("CalendarView", "text size:" + textSize);
			dayTextPaint.setTextSize(textSize);
			dayTextPaint.setTypeface(Typeface.DEFAULT);

			// week text paint
			weekTextPaint = new Paint();
			weekTextPaint.setColor(weekTextColor);
			weekTextPaint.setAntiAlias(true);
			float weekTextSize = weekRowHeight * 0.5f;
			weekTextPaint.setTextSize(weekTextSize);
			weekTextPaint.setTypeface(Typeface.DEFAULT);

			// date text paint
			dateTextPaint = new Paint();
			dateTextPaint.setColor(textColor);
			dateTextPaint.setAntiAlias(true);
			float dateTextSize = cellHeight * 0.5f;
			dateTextPaint.setTextSize(dateTextSize);
			dateTextPaint.setTypeface(Typeface.DEFAULT);
			
			// line path
			linePath = new Path();
			// The first segment runs along the top edge. The second is the divider under the week
			// row.
			linePath.rLineTo(screenWidth, 0);
			linePath.moveTo(0, topOffset + weekRowHeight);
			linePath.rLineTo(screenWidth, 0);

			// handle buttons
			buttonPaint = new Paint();
			buttonPaint.setAntiAlias(true);
			buttonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			buttonPaint.setColor(buttonColor);

			// selected cell circular background
			cellCirclePaint = new Paint();
			cellCirclePaint.setAntiAlias(true);
			cellCirclePaint.setStyle(Paint.Style.FILL);
			cellCirclePaint.setStrokeWidth(3f);
			cellCirclePaint.setColor(cellSelectedColor);
			
			// day status mark backgrounds
			revsPaint = new Paint();
			revsPaint.setAntiAlias(true);
			revsPaint.setStyle(Paint.Style.FILL);
			revsPaint.setColor(cellRevsColor);
			
			waitPaint = new Paint();
			waitPaint.setAntiAlias(true);
			waitPaint.setStyle(Paint.Style.FILL);
			waitPaint.setColor(cellWaitRevsColor);
		}

	}

	/*
	 * Initiate this CalendarView
	 */
	private void init() {
		today = new Date();
		currentDate = selectedStartDate = selectedEndDate = today;
		calendar = Calendar.getInstance();
		calendar.setTime(currentDate);

		// create and init style variables
		style = new CalendarStyle();
		style.density = getResources().getDisplayMetrics().density;

		setBackgroundColor(style.bgColor);
		setOnTouchListener(this);
	}

	/*
	 * constructor
	 */
	public CalendarView(Context context) {
		super(context);
		init();
	}

	/*
	 * constructor
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/*
	 * handle Down event
	 */
	private void handleDown(float x, float y) {
		// Touches on the week row are ignored.
		if (y > (style.topOffset + style.weekRowHeight)) {
			// Column and row are 1-based. A tap in the third column of the second cell row gives
			// downIndex 9.
			int col = (int) (1 + Math.floor(x / style.cellWidth));
			int row = (int) (1 + Math
					.floor((y - (style.topOffset + style.weekRowHeight))
							/ (style.cellHeight)));
			downIndex = (row - 1) * 7 + col - 1;
			Log.d("CalendarView", "downIndex:" + downIndex);
			// A tap on another month's grey cell sets no pending date, so releasing it selects
			// nothing.
			if (!isPrevMonth(downIndex) && !isNextMonth(downIndex)) {
				calendar.setTime(currentDate);
				if (isPrevMonth(downIndex)) {
					calendar.add(Calendar.MONTH, -1);
				} else if (isNextMonth(downIndex)) {
					calendar.add(Calendar.MONTH, 1);
				}
				// The pending date keeps currentDate's time of day. findSelectedIndices depends on
				// this for its exact-instant match.
				calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[downIndex]);
				pendingDate = calendar.getTime();
			}
		}
		invalidate();
	}

	/*
	 * find selected start/end indices
	 */
	private void findSelectedIndices(int startIndex, int endIndex,
			Calendar cal, int[] indices) {
		int i;
		for (i = startIndex; i < endIndex; i++) {
			cal.set(Calendar.DAY_OF_MONTH, dayNumbers[i]);
			Date date = cal.getTime();
			// compareTo matches only the same millisecond. cal and the selected dates must carry
			// the same time of day.
			if (date.compareTo(selectedStartDate) == 0) {
				indices[0] = i;
			}
			if (date.compareTo(selectedEndDate) == 0) {
				indices[1] = i;
				break;
			}
		}
	}

	/*
	 * draw selection
	 */
	private void drawSelection(Canvas canvas) {
		// draw pending selection for button down
		if (pendingDate != null) {
			// The pressed cell is drawn before the selection circles, so a selected cell covers
			// it.
			drawCellCircle(canvas, downIndex,
					style.cellDownColor);
		}
		// A selection lying wholly before or after the grid draws nothing.
		if (selectedEndDate.before(gridStartDate)
				|| selectedStartDate.after(gridEndDate)) {
			// date range is not in displaying area
			return;
		}
		int[] selectedIndices = new int[] { -1, -1 };
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, -1);
		// Search the previous-month cells first, then the current month, then the next month. Each
		// pass puts cal in the month those cells belong to.
		findSelectedIndices(0, monthStartIndex, calendar, selectedIndices);
		if (selectedIndices[1] == -1) {
			// not found
			calendar.setTime(currentDate);
			findSelectedIndices(monthStartIndex, monthEndIndex, calendar,
					selectedIndices);
		}
		if (selectedIndices[1] == -1) {
			// not found
			calendar.setTime(currentDate);
			calendar.add(Calendar.MONTH, 1);
			findSelectedIndices(monthEndIndex, 42, calendar, selectedIndices);
		}
		// A start before the grid clips to the first cell.
		if (selectedIndices[0] == -1) {
			// means start not found
			selectedIndices[0] = 0;
		}
		// An end past the grid clips to the last cell.
		if (selectedIndices[1] == -1) {
			// means end not found
			selectedIndices[1] = 41;
		}
		// draw circle on background in selection range
		for (int i = selectedIndices[0]; i <= selectedIndices[1]; i++) {
			drawCellCircle(canvas, i, style.cellSelectedColor);
		}
	}

	/**
	 * Show the status mark of a day in the current month
	 */
	private void drawEventMark(Canvas canvas, int index){
		int col = column(index);
		int row = row(index);
		float left = style.cellWidth * (col - 1) + style.strokeWidth;
		float top = style.topOffset + style.weekRowHeight + (row - 1) * style.cellHeight
				+ style.strokeWidth;
		
		Paint markPaint = null;
		if(index>=monthStartIndex && index<monthEndIndex){
			// eventStatus is indexed by day - 1 and must be at least as long as the month. Value 1
			// uses revsPaint, 2 uses waitPaint, and any other value leaves no mark.
			if(eventStatus[dayNumbers[index]-1]==1){
				markPaint = style.revsPaint;
			}else if(eventStatus[dayNumbers[index]-1]==2){
				markPaint = style.waitPaint;
			}
		}else{
			markPaint = null; 
		}
		
		if(markPaint!=null){
			float cx = left + style.cellWidth / 2;
			float cy = top + style.cellHeight / 2;
			// The radius is 3/8 of the cell height. A cell 80 high gives radius 30.
			float radius = Math.min(style.cellHeight, style.cellHeight) * 3 / 8;	
			canvas.drawCircle(cx, cy, radius, markPaint);
		}
	}
	
	/*
	 * draw circular background for selection cell
	 */
	private void drawCellCircle(Canvas canvas, int index,
			int color) {
		int col = column(index);
		int row = row(index);
		style.cellCirclePaint.setColor(color);
		float left = style.cellWidth * (col - 1) + style.strokeWidth;
		float top = style.topOffset + style.weekRowHeight + (row - 1) * style.cellHeight
				+ style.strokeWidth;
		float cx = left + style.cellWidth / 2;
		float cy = top + style.cellHeight / 2;
		float radius = Math.min(style.cellHeight, style.cellHeight) * 3 / 8;
		canvas.drawCircle(cx, cy, radius, style.cellCirclePaint);
	}

	/*
	 * draw text for a cell
	 */
	private void drawCellText(Canvas canvas, int index, String text, int color) {
		int col = column(index);
		int row = row(index);
		style.dateTextPaint.setColor(color);
		float left = style.cellWidth * (col - 1);
		float bottom = style.topOffset + style.weekRowHeight + (row - 1) * style.cellHeight
				+ style.cellHeight * 7f / 10;
		float textWidth = style.dateTextPaint.measureText(text);
		float xOffset = (style.cellWidth - textWidth) / 2;
		canvas.drawText(text, left + xOffset, bottom, style.dateTextPaint);
	}

	/*
	 * test if the index-th item is in previous month
	 */
	private boolean isPrevMonth(int index) {
		return index < monthStartIndex;
	}

	/*
	 * test if the index-th item is in next month
	 */
	private boolean isNextMonth(int index) {
		return index >= monthEndIndex;
	}

	/*
	 * calculate all data for each cell (where what day of which month, day
	 * event)
	 */
	private void layoutDays() {
		// set start month and end month
		calendar.setTime(currentDate);
		// figure day number of the 1st day in current month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// week day in calendar: 1 - 7 : sunday to saturday
		// the 1st is placed at index day - 1, a sunday at index 7
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d("CalendarView", "day in week:" + day);
		// DAY_OF_WEEK runs 1..7. A month starting on a Wednesday (4) puts the 1st at index 3.
		monthStartIndex = (day == 1 ? 7 : day - 1);
		dayNumbers[monthStartIndex] = 1;

		// day numbers of the last month grey-out
		if (monthStartIndex > 0) {
			calendar.set(Calendar.DAY_OF_MONTH, 0); // last day in previous month
			int number = calendar.get(Calendar.DAY_OF_MONTH);

			// fill in the days in the last month
			for (int i = monthStartIndex - 1; i >= 0; i--) {
				dayNumbers[i] = number;
				number--;
			}
			// calendar is still in the previous month here, so this makes gridStartDate the first
			// cell's date.
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}
		gridStartDate = calendar.getTime(); // start date
		// fill in current month
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, 1);
		// Adding a month and then setting day 0 rolls back to the last day of the current month.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		int daysInCurrentMonth = calendar.get(Calendar.DAY_OF_MONTH); // 获取当前月份天数
		// The 1st is already placed, so fill from day 2 on.
		for (int i = 1; i < daysInCurrentMonth; i++) {
			dayNumbers[monthStartIndex + i] = i + 1;
		}
		// This is the first next-month cell. The start index is at most 7 and a month has at most
		// 31 days, so this is at most 38 and at least four next-month cells always follow.
		monthEndIndex = monthStartIndex + daysInCurrentMonth;

		// day numbers of the next month grey-out
		for (int i = monthEndIndex; i < 42; i++) {
			dayNumbers[i] = (i - monthEndIndex) + 1;
		}
		if (monthEndIndex < 42) {
			// Moves from the last day of this month to the 1st of the next, so gridEndDate lands
			// in the next month.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
		gridEndDate = calendar.getTime(); // end date
	}

	/*
	 * check if the day is the selected start day within the current month
	 */
	private boolean isToday(int day) {
		Calendar now = Calendar.getInstance();
		Calendar month = Calendar.getInstance();
		now.setTime(selectedStartDate); // 选中日期的日
		month.setTime(currentDate); // 当前日期
		int nowDay = now.get(Calendar.DAY_OF_MONTH);
		int nowMonth = now.get(Calendar.MONTH);
		int nowYear = now.get(Calendar.YEAR);
		boolean todayDate = (nowDay == day);
		boolean isCurrentMonth = nowMonth == month.get(Calendar.MONTH);
		boolean isCurrentYear = nowYear == month.get(Calendar.YEAR);
		boolean b = todayDate & isCurrentMonth & isCurrentYear;
		return b;
	}

	/*
	 * get the (1 - 7) column of a index
	 */
	private int column(int index) {
		return 1 + index % 7;
	}

	/*
	 * get the row (1 - 6) of a index
	 */
	private int row(int index) {
		return 1 + index / 7;
	}

	/*
	 * get currentDate
	 */
	public Date getCurrentDate() {
		return currentDate;
	}

	/*
	 * get end date
	 */
	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	/*
	 * get start date
	 */
	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	/**
	 * @return the current month as "yyyy-MM"
	 */
	public String getYearAndmonth(){
		calendar.setTime(currentDate);
		// MONTH is 0-based, so add one and pad. Month index 2 becomes "-03".
		String date=calendar.get(Calendar.YEAR)+"-"+String.format("%02d", (calendar.get(Calendar.MONTH)+1));
		return date;
	}
	
	/*
	 * overridden method: onDraw
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("CalendarView", "onDraw");
		// draw week titles in the top row
		float baseLine = style.topOffset + style.weekRowHeight * 7f / 10;
		final String[] weekNames = style.weekNames;
		for (int i = 0; i < weekNames.length; i++) {
			float xOffset = (style.cellWidth - style.weekTextPaint.measureText(weekNames[i])) / 2;
			canvas.drawText(weekNames[i], style.cellWidth * i + xOffset,
					baseLine, style.weekTextPaint);
		}

		layoutDays(); // update some data (month start index, and dayNumbers

		// 是否是当前时间在显示内?
		calendar.setTime(currentDate);
		// Year and 0-based month joined without a separator. They are only compared for equality
		// with today's.
		String monthString = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		String todayMonthStr = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);

		boolean showToday = monthString.equals(todayMonthStr);
		int todayInMonth; // the date of today
		int todayIndex; // the index of the date of today
		if (showToday) {
			todayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
			todayIndex = monthStartIndex + todayInMonth - 1;
		} else {
			todayInMonth = -1;
			todayIndex = -1;
		}
		
		// Layering order: status marks, then selection circles, then day text on top.
		for (int i = 0; i < 42; i++) {
			drawEventMark(canvas, i);
		}

		drawSelection(canvas);

		for (int i = 0; i < 42; i++) {
			int textColor = style.textColor;
			if (isPrevMonth(i) || isNextMonth(i)) {
				textColor = style.nextMonthColor;
			} else if (isToday(dayNumbers[i])) {
				textColor = style.selectTextColor;
			}
			
			drawCellText(canvas, i, "" + dayNumbers[i], textColor);
		}
		
		super.onDraw(canvas);
	}

	/*
	 * overridden method: onLayout
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.d("CalendarView", "[onLayout] changed:" + (changed?"new size":"not change")
				+ " left:" + left + " top:" + top + " right:" + right + " bottom:"
				+ bottom);
		// Cell sizes and paints are rebuilt only when the bounds change. They rely on the sizes
		// set in onMeasure.
		if (changed) {
			style.initPaints();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/*
	 * overridden method: onMeasure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored. A 1080 x 1920 display gives a 1080 x 640 view.
		style.screenWidth = getResources().getDisplayMetrics().widthPixels;
		style.screenHeight = 1 * getResources().getDisplayMetrics().heightPixels/3;

		int widthSpec = MeasureSpec.makeMeasureSpec(style.screenWidth,
				MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(
				style.screenHeight, MeasureSpec.EXACTLY);

		setMeasuredDimension(widthSpec, heightSpec);
		super.onMeasure(widthSpec, heightSpec);
	}

	/*
	 * overridden method: onTouch
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x, y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
			handleDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			pendingDate = null;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (pendingDate != null) {
				// A release selects a single day, so start and end are set to the same date.
				selectedStartDate = selectedEndDate = pendingDate;
				if (onDateSelectListener != null) {
					onDateSelectListener.onDateSelected(selectedStartDate);
				}
				pendingDate = null;
				invalidate();
			}
			break;
		}
		// Consuming every event makes sure the UP that follows a DOWN reaches this listener.
		return true;
	}

	public void setEventStatus(int[] dayStatus){
		// The array is kept as given, and later draws read it by day - 1.
		eventStatus = dayStatus;
		invalidate();
	}
	
	public void setOnItemClickListener(OnDateSelectListener l) {
		onDateSelectListener = l;
	}

	public interface OnDateSelectListener {
		/*
		 * callback on date selected
		 */
		public void onDateSelected(Date date);
	}
}
