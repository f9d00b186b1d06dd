/*
 * Shows a month as a grid of day buttons and reports the chosen date to a DateField. buildLayout
 * creates the optional date label with month arrows, the optional weekday headers and six rows of
 * seven buttons named day-row-column, chained by previous and next properties. setDate then writes
 * the label, headers and each button's day text, colour handler and a date property of {day,
 * month}. Arrow buttons and long horizontal drags move currentDate by a month and call setDate
 * again; select, or a day press when closeOnSelect is set, passes the date to listener and pops
 * the screen.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DatePicker extends ScriptedScreen {
	/**
	 * Holds the Calendar passed to setDate itself, not a copy; the month arrows, drags and day
	 * presses change it in place.
	 */
	private Calendar currentDate;
	/**
	 * Set on every day button when built and again at the start of each setDate; buttons labelled
	 * only by the previous/next walks keep it.
	 */
	public TextRenderer2 dayColor = SharedHandles.secondHandle;
	/**
	 * Set on each button that shows one of the dates from CalendarUtils.getMonthDays2.
	 */
	public TextRenderer2 otherMonthColor = SharedHandles.firstHandle;
	/**
	 * Replaces that on the button showing today's date.
	 */
	public TextRenderer2 todayColor = SharedHandles.fifthHandle;
	public boolean showDateLabel = true;
	public boolean showDayHeaders = true;
	public boolean closeOnSelect = true;
	/**
	 * Receives the date on select, or on a day press when closeOnSelect is true, so it must be set
	 * before either.
	 */
	public DateField listener;

	public DatePicker() {
		setName("datepicker");
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
	}

	public void setDate(Calendar date) {
		currentDate = date;
		if (showDateLabel) {
			((TextItem) loadImage("date")).setText(new StringBuffer().append(date.get(Calendar.DAY_OF_MONTH)).append(" ")
					.append(CalendarUtils.getMonthName(date.get(Calendar.MONTH))).append(" ")
					.append(date.get(Calendar.YEAR)).toString());
		}
		int[] weekdayMap = new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		if (showDayHeaders) {
			for (int i = 0; i < weekdayMap.length; i++) {
				String weekdayCaption = CalendarUtils.getWeekdayName(weekdayMap[i]);
				TextItem textItem = (TextItem) loadImage(new StringBuffer().append("dayheader-").append(i).toString());
				if (textItem != null) {
					textItem.setText(weekdayCaption);
				}
			}
		}
		// Clears colours and date properties left from a previously shown month.
		Vector items = findItemsByName("day-*");
		for (int i = 0; i < items.size(); i++) {
			Button2 button = (Button2) items.elementAt(i);
			button.handler = dayColor;
			button.removeProperty("date");
		}
		Calendar today = Calendar.getInstance();
		Vector monthItems = CalendarUtils.getMonthDays2(date);
		// Stays -1 until the first date is placed; afterwards it is the column, Monday 0 to Sunday
		// 6.
		int dayOfWeek = -1;
		int week = 0;
		String nextName = null;
		String previousName = null;
		for (int i = 0; i < monthItems.size(); i++) {
			boolean isToday = false;
			Calendar itemDate = (Calendar) monthItems.elementAt(i);
			if (itemDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& itemDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& itemDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
				isToday = true;
			}
			// The first date's weekday picks its column; a Wednesday lands in day-0-2, while a
			// Monday starts at week 1, leaving row 0 for earlier days.
			if (dayOfWeek == -1) {
				int siteWeekday = itemDate.get(Calendar.DAY_OF_WEEK);
				for (int j = 0; j < weekdayMap.length; j++) {
					if (siteWeekday == weekdayMap[j]) {
						dayOfWeek = j;
						if (j == 0) {
							week = 1;
						}
						break;
					}
				}
			} else if (dayOfWeek == 6) {
				dayOfWeek = 0;
				week++;
			} else {
				dayOfWeek++;
			}
			String buttonName = new StringBuffer().append("day-").append(week).append("-").append(dayOfWeek).toString();
			// The backward and forward walks below start from these first and last placed buttons.
			if (i == 0) {
				previousName = buttonName;
			} else if (i == monthItems.size() - 1) {
				nextName = buttonName;
			}
			Button2 button = (Button2) loadImage(buttonName);
			if (button != null) {
				int dayInMonth = itemDate.get(Calendar.DAY_OF_MONTH);
				int month = itemDate.get(Calendar.MONTH);
				button.handler = otherMonthColor;
				if (isToday == true) {
					button.handler = todayColor;
				}
				button.putProperty("date", new int[] { dayInMonth, month });
				button.setText(dayInMonth < 10 ? new StringBuffer().append("0").append(dayInMonth).toString()
						: new StringBuffer().append("").append(dayInMonth).toString());
				// Focus goes to the button whose day number equals currentDate's day.
				if (currentDate.get(Calendar.DAY_OF_MONTH) == dayInMonth) {
					focusItemAndScroll(button);
				}
			}
		}
		// Walks the previous chain from the first placed button, giving each earlier cell the day
		// before; e.g. if the first date is Wednesday the 1st at day-0-2, day-0-1 and day-0-0 get
		// the last two days of the month before.
		Button2 item = (Button2) loadImage(previousName);
		Calendar itemCalendar = (Calendar) monthItems.elementAt(0);
		Button2 secondItem = (Button2) loadImage(nextName);
		Calendar secondItemCalendar = (Calendar) monthItems.elementAt(monthItems.size() - 1);
		while (true) {
			item = (Button2) item.getProperty("previous");
			if (item == null) {
				break;
			}
			itemCalendar = CalendarUtils.previousDay(itemCalendar);
			int dayInMonth = itemCalendar.get(Calendar.DAY_OF_MONTH);
			item.putProperty("date", new int[] { dayInMonth, itemCalendar.get(Calendar.MONTH) });
			item.setText(dayInMonth < 10 ? new StringBuffer().append("0").append(dayInMonth).toString()
					: new StringBuffer().append("").append(dayInMonth).toString());
		}
		// Same walk forward along the next chain from the last placed button, filling the
		// remaining cells with the following days.
		while (true) {
			secondItem = (Button2) secondItem.getProperty("next");
			if (secondItem == null) {
				break;
			}
			secondItemCalendar = CalendarUtils.nextDay(secondItemCalendar);
			int dayInMonth = secondItemCalendar.get(Calendar.DAY_OF_MONTH);
			secondItem.putProperty("date", new int[] { dayInMonth, secondItemCalendar.get(Calendar.MONTH) });
			secondItem.setText(dayInMonth < 10 ? new StringBuffer().append("0").append(dayInMonth).toString()
					: new StringBuffer().append("").append(dayInMonth).toString());
		}
	}

	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setDate(calendar);
	}

	@Override
	public void buildLayout() {
		ItemLayout layout = new ItemLayout();
		layout.debugOutput = true;
		layout.equalWidths = false;
		setLayout(layout);
		GridCell cell;
		if (showDateLabel) {
			TextItem text = new TextItem("dd MMMMMMM yyyy", 1);
			text.attached = false;
			text.setName("date");
			addItem(new Button2("month_previous", "month_previous", new ImageItem("spinner_focused_left.png")),
					new GridCell(1, 0, 1, 2));
			addItem(text, new GridCell(1, 1, 1, 3));
			addItem(new Button2("month_next", "month_next", new ImageItem("spinner_focused_right.png")), new GridCell(
					1, 2, 1, 2));
		}
		if (showDayHeaders) {
			for (int i = 0; i < 7; i++) {
				TextItem text = new TextItem("", 1);
				text.setName(new StringBuffer().append("dayheader-").append(i).toString());
				cell = new GridCell(2, i, 1, 1);
				addItem(text, cell);
			}
		}
		Button2 previous = null;
		// Each button links to the one before it in row-major order, so the chain runs across row
		// ends; setDate relies on this to fill cells outside the listed dates.
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 7; i++) {
				String name = new StringBuffer().append("day-").append(j).append("-").append(i).toString();
				Button2 button = new Button2(name, "", dayColor);
				cell = new GridCell(j + 3, i, 1, 1);
				addItem(button, cell);
				if (previous != null) {
					button.putProperty("previous", previous);
					previous.putProperty("next", button);
				}
				previous = button;
			}
		}
		parseScript("ToolBar toolbar; add button back, select;");
		layout.setNavigator(this);
	}

	@Override
	public void showButtonMessage(Button2 button) {
		if ("select".equals(button.getName())) {
			listener.setDate(currentDate.getTime());
			ScreenNavigator.popScreen();
		} else if ("back".equals(button.getName())) {
			ScreenNavigator.popScreen();
		} else if ("month_previous".equals(button.getName())) {
			int month = currentDate.get(Calendar.MONTH);
			int day = currentDate.get(Calendar.DAY_OF_MONTH);
			// Day 1 is set first so the month change cannot overflow: with day 31 still set,
			// moving to February would resolve into March.
			currentDate.set(Calendar.DAY_OF_MONTH, 1);
			// Steps the month by hand so that January wraps to December of the previous year. The
			// day is kept but cut to the new month's length: 31 March minus one month gives 28
			// February (29 February in a leap year).
			if (month == Calendar.JANUARY) {
				currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1);
				currentDate.set(Calendar.MONTH, Calendar.DECEMBER);
			} else {
				currentDate.set(Calendar.MONTH, month - 1);
			}
			currentDate.set(Calendar.DAY_OF_MONTH, Math.min(day, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			setDate(currentDate);
		} else if ("month_next".equals(button.getName())) {
			int month = currentDate.get(Calendar.MONTH);
			int day = currentDate.get(Calendar.DAY_OF_MONTH);
			currentDate.set(Calendar.DAY_OF_MONTH, 1);
			if (month == Calendar.DECEMBER) {
				currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) + 1);
				currentDate.set(Calendar.MONTH, Calendar.JANUARY);
			} else {
				currentDate.set(Calendar.MONTH, month + 1);
			}
			currentDate.set(Calendar.DAY_OF_MONTH, Math.min(day, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			setDate(currentDate);
		} else if (button.getName().startsWith("day-")) {
			int[] dateMonth = (int[]) (int[]) button.getProperty("date");
			int month = currentDate.get(Calendar.MONTH);
			// A December date shown while January is current belongs to the previous year, and a
			// January date while December is current to the following one.
			if (month == Calendar.JANUARY && dateMonth[1] == Calendar.DECEMBER) {
				currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1);
			} else if (month == Calendar.DECEMBER && dateMonth[1] == Calendar.JANUARY) {
				currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) + 1);
			}
			currentDate.set(Calendar.DAY_OF_MONTH, dateMonth[0]);
			currentDate.set(Calendar.MONTH, dateMonth[1]);
			if (closeOnSelect) {
				listener.setDate(currentDate.getTime());
				ScreenNavigator.popScreen();
			}
		}
	}

	@Override
	public void populate(Object object) {
		// Any other argument, including null, shows today's date.
		if (object != null && object instanceof Date) {
			setDate(((Date) object));
		} else {
			setDate(Calendar.getInstance());
		}
	}

	@Override
	public void pointerDragDropped(int startX, int startY, int endX, int endY) {
		int month = currentDate.get(Calendar.MONTH);
		int year = currentDate.get(Calendar.YEAR);
		int day = currentDate.get(Calendar.DAY_OF_MONTH);
		int direction = getDragDirection(startX, startY, endX, endY);
		// only the horizontal drag directions (2 and 3) switch the month
		if (direction == 2 || direction == 3) {
			int distance = Math.abs(startX - endX);
			// The shorter of half the width and 100 pixels decides, e.g. on a 160-pixel-wide
			// screen a drag of 81 pixels switches the month.
			if (distance > getWidth() / 2 || distance > 100) {
				if (direction == 2) {
					// Month and year are stepped here with wrap-around, then applied with the same
					// day-1-first clamping as the arrow buttons.
					month--;
					if (month < Calendar.JANUARY) {
						month = Calendar.DECEMBER;
						year--;
					}
					currentDate.set(Calendar.DAY_OF_MONTH, 1);
					currentDate.set(Calendar.MONTH, month);
					currentDate.set(Calendar.YEAR, year);
					currentDate.set(Calendar.DAY_OF_MONTH, Math.min(day, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
					setDate(currentDate);
				} else {
					month++;
					if (month > Calendar.DECEMBER) {
						month = Calendar.JANUARY;
						year++;
					}
					currentDate.set(Calendar.DAY_OF_MONTH, 1);
					currentDate.set(Calendar.MONTH, month);
					currentDate.set(Calendar.YEAR, year);
					currentDate.set(Calendar.DAY_OF_MONTH, Math.min(day, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
					setDate(currentDate);
				}
			}
		}
		// Repaints even when the drag changed nothing.
		markAllDirty();
		GameCanvas2.instance.refresh();
	}

}
