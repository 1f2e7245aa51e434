/*
 * A vertical wheel picker for a month or a year. Seven inflated rows are stacked in a column that
 * shows five at a time, and a finger drag shifts them. onMeasure derives the row height from the
 * view height, and the first onLayout builds the rows around the current month or year.
 * onTouchEvent feeds the drag distance into scrollItems, which moves rows from one end to the
 * other, renumbers them and treats the row at the centre as selected, updating the year or month.
 * In month mode, rows outside 1–12 are hidden and tracked in two lists that stop the wheel once
 * three rows at either end are hidden.
 */
package com.rendavel.economic.ui.views.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarSelectView extends ViewGroup {
	/**
	 * Values for selectType; month mode is the default. setSelectType must be called before the
	 * first layout, because rows get their values and unit text only when onLayout first builds
	 * them.
	 */
	public static  int monthType = 0;
	public static  int yearType = 1;
	private LayoutInflater inflater;
	private int selectType = monthType;
	
	private int measuredWidth; // 测量的宽度
	private int measuredHeight; // 测量的高度
	
	/**
	 * centerY is the top of the third visible slot (2 × itemHeight). A row counts as selected when
	 * its top lies within halfItemHeight of centerY.
	 */
	private int centerY;
	private int halfItemHeight;
	
	/**
	 * touchStartY is the raw Y at ACTION_DOWN. scrollOffset is the pixel shift left over after
	 * recycling and snapping. The hidden lists hold the containers of rows showing out-of-range
	 * values above and below.
	 */
	float touchStartY = 0.f;
	private int scrollOffset = 0;
	private ArrayList upperHiddenViews = new ArrayList();
	private ArrayList lowerHiddenViews = new ArrayList();
	
	private int itemWidth;
	private int itemHeight;
	
	private int year,month;

	private CalendarSelectItem selectedItem = null;
	public CalendarSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 滚动超过半格时，把一端的项移到另一端复用，再重新摆放所有项
	private void scrollItems(int dy) {
		int count = getChildCount();

		// cy is the total displacement, and each half row beyond zero triggers one recycle.
		// Example: itemHeight 100, offset 0, dy 130 gives cy 130 > 50, so the last row moves to
		// the top with a value one less than the old first row; the offset becomes -100 and cy
		// becomes 30, which ends the loop.
		int cy = scrollOffset + dy;
        if (cy > halfItemHeight) {
        	while(cy > halfItemHeight) {
        		// When three rows above are already hidden, the wheel is pinned: the offset is set
        		// so that cy becomes 0, which ends the loop.
        		if(upperHiddenViews.size() < 3) {
	            	ViewGroup lastChild = (ViewGroup) getChildAt(count - 1);
	            	ViewGroup firstChild = (ViewGroup) getChildAt(0);
	            	CalendarSelectItem lastItem = (CalendarSelectItem) lastChild.getTag();
	            	CalendarSelectItem firstItem = (CalendarSelectItem) firstChild.getTag();
	            	lastItem.value = firstItem.value - 1;
	            	lastItem.valueText.setText(""+lastItem.value);
	            	removeView(lastChild);
					addView(lastChild, 0);
					// A value under 1 hides the recycled row in either mode and records it.
					// Otherwise the row is shown and removed from the lower list in case it was
					// hidden there earlier.
					if(lastItem.value < 1) {
						lastItem.container.setVisibility(View.INVISIBLE);
						upperHiddenViews.add(lastItem.container);
					} else {
						lastItem.container.setVisibility(View.VISIBLE);
						lowerHiddenViews.remove(lastItem.container);
					}
		            
					scrollOffset -= itemHeight;
					cy = scrollOffset + dy;
        		} else {
        			scrollOffset = -dy;
        			cy = 0;
        		}
        	}        	
        } else if (cy < -halfItemHeight) {
        	while (cy < -halfItemHeight) {
        		// Dragging up mirrors the branch above: the first row moves to the bottom with a
        		// value one more than the old last row, and this stops once three rows below are
        		// hidden.
        		if(lowerHiddenViews.size() < 3) {
	            	ViewGroup lastChild = (ViewGroup) getChildAt(count - 1);
	            	ViewGroup firstChild = (ViewGroup) getChildAt(0);
	            	CalendarSelectItem lastItem = (CalendarSelectItem) lastChild.getTag();
	            	CalendarSelectItem firstItem = (CalendarSelectItem) firstChild.getTag();
	            	firstItem.value = lastItem.value + 1;
	            	firstItem.valueText.setText(""+firstItem.value);
        			removeView(firstChild);
					addView(firstChild, count - 1);
					// Only month mode hides values above 12 or below 1; in year mode the row is
					// always shown.
					if(firstItem.value > 12 || firstItem.value <= 0) {
						if(selectType == monthType) {
							firstItem.container.setVisibility(View.INVISIBLE);
							lowerHiddenViews.add(firstItem.container);
						} else {
							firstItem.container.setVisibility(View.VISIBLE);
							upperHiddenViews.remove(firstItem.container);
						}
						
					} else {
						firstItem.container.setVisibility(View.VISIBLE);
						upperHiddenViews.remove(firstItem.container);
					}
		            
					scrollOffset += itemHeight;
					cy = scrollOffset + dy;
        		} else {
        			scrollOffset = -dy;
        			cy = 0;
        		}
			}
        } 
		for(int i = 0; i < count; i++) {
			ViewGroup child = (ViewGroup) getChildAt(i);
			CalendarSelectItem item = (CalendarSelectItem) child.getTag();
			
			// Rows start one slot above the top edge (i - 1), so one of the seven rows sits beyond
			// each end. When cy is 0, the row at index 3 lands exactly on centerY.
			int y = cy + (i - 1) * itemHeight;
			float dist = Math.abs(y - centerY);
			// The row nearest the centre becomes selectedItem and writes its value into month or
			// year, so getMonth and getYear follow the drag as it happens.
			if(dist < halfItemHeight) {
				item.unitText.setVisibility(View.VISIBLE);
				item.valueText.setTextColor(Color.BLACK);
				item.container.setBackgroundColor(Color.WHITE);
				selectedItem = item;
				if(selectType == monthType) {
					this.setMonth(item.value);
				} else {
					this.setYear(item.value);
				}
				
			} else {
				item.unitText.setVisibility(View.GONE);
				item.valueText.setTextColor(Color.GRAY);
				item.container.setBackgroundColor(Color.TRANSPARENT);
			}
			
    		// Rows are measured and positioned directly here because onLayout returns early once
    		// the rows exist.
    		child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
    				MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    		child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
    }
    
	private void init(Context context) {
		// Starts at today's year and month; Calendar months are zero-based, hence the + 1.
		inflater = LayoutInflater.from(context);
		Calendar now = Calendar.getInstance();
		this.setYear(now.get(Calendar.YEAR));
		this.setMonth(now.get(Calendar.MONTH) + 1);
		
	}
	
	public int getMonth() {
		return month;
	}
	
	public int getSelectType() {
		return selectType;
	}

	public int getYear() {
		return year;
	}
	
	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		
		// Rows are built only on the first layout pass; after that, scrollItems alone positions
		// them.
		if(childCount > 0) {
			return;
		}
		ViewGroup viewGroup;
		for(int i = 0; i < 7; i++) {
			CalendarSelectItem item = new CalendarSelectItem(this);
			viewGroup = (ViewGroup) inflater.inflate(R.layout.item_accout_calendar_select, null);
			item.container = (LinearLayout) viewGroup.findViewById(R.id.calendarSelect);
			item.valueText = (TextView) viewGroup.findViewById(R.id.dataSelect);
			item.unitText = (TextView) viewGroup.findViewById(R.id.infoSelect);
			item.unitText.setTextColor(Color.BLACK);
			if(selectType == monthType) {
				// Values run from three below to three above the current value. For example, month
				// 2 gives -1 to 5, and the row at i = 3 holds the current value at centerY.
				item.value = i - 3 + this.getMonth();
				item.unitText.setText("月");
			} else {
				item.value = i - 3 + this.getYear();
				item.unitText.setText("年");
			}
			viewGroup.setTag(item);
			addView(viewGroup);
			int y = (i - 1) * itemHeight;
			item.valueText.setText(""+item.value);
			float dist = Math.abs(y - centerY);
			
			if(dist < halfItemHeight) {
				item.unitText.setVisibility(View.VISIBLE);
				item.valueText.setTextColor(Color.BLACK);
				item.container.setBackgroundColor(Color.WHITE);
				selectedItem = item;
			} else {
				item.unitText.setVisibility(View.GONE);
				item.valueText.setTextColor(Color.GRAY);
				item.container.setBackgroundColor(Color.TRANSPARENT);
			}
			viewGroup.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			viewGroup.layout(0, y, viewGroup.getMeasuredWidth(), y + viewGroup.getMeasuredHeight());
			// Out-of-range months are hidden and recorded, values above 12 in the lower list and
			// values below 1 in the upper list. This seeds the limits that scrollItems checks.
			if(item.value > 12) {
				if(selectType == monthType) {
					item.container.setVisibility(View.INVISIBLE);
					lowerHiddenViews.add(item.container);
				} else {
					item.container.setVisibility(View.VISIBLE);
					upperHiddenViews.remove(item.container);
				}
			} else if(item.value <= 0) {
				if(selectType == monthType) {
					item.container.setVisibility(View.INVISIBLE);
					upperHiddenViews.add(item.container);
				} else {
					item.container.setVisibility(View.VISIBLE);
					lowerHiddenViews.remove(item.container);
				}
			}
		}		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);//获取宽度  
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);//获取高度  
		// The height is split into five rows and rounded down to a multiple of the row height. For
		// example, 503 px gives itemHeight 100, a measured height of 500, centerY 200 and
		// halfItemHeight 50.
		if(measuredHeight > 0 && measuredWidth > 0) {
			itemWidth = measuredWidth;
			itemHeight = measuredHeight / 5;
			measuredHeight = itemHeight * 5;
			centerY = itemHeight * 2;
			halfItemHeight = itemHeight / 2;
			setMeasuredDimension(measuredWidth, measuredHeight);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getRawY();
			break;
		
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the press point, not from the previous move, so
			// scrollItems receives the whole drag each time and adds it to scrollOffset.
			int dy = (int) (event.getRawY() - touchStartY);
			scrollItems(dy);
			break;
			
		case MotionEvent.ACTION_UP:
			dy = (int) (event.getRawY() - touchStartY);
			
			// 按半格四舍五入对齐到整格
			int position = (scrollOffset + dy) / itemHeight;
			int remainder = (scrollOffset + dy) % itemHeight;
			if(remainder > halfItemHeight) {
				position ++;
			} else if(remainder < -halfItemHeight) {
				position --;
			}
			
			// dy becomes the distance from the current offset to the nearest whole row. For
			// example, with itemHeight 100, offset 0 and a drag of 160, position is 1 and
			// remainder 60 > 50, so position becomes 2 and dy 200.
			dy = position * itemHeight - scrollOffset;
			
			scrollItems(dy);
			// In that example, scrollItems lowers the offset to -200 through two recycles, and
			// adding dy brings it back to 0, so the rows rest on the slot grid.
			scrollOffset += dy;
			touchStartY = 0.f;
			break;
		}
		
		// Consuming every event keeps the rest of the drag sequence arriving at this view.
		return true;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public void setYear(int year) {
		this.year = year;
	}
	
}
