package com.rallanor.ltpenguins.view;

/**
 * 
 * Interface used by PrizeListItemChild to notify parent activity of child button click
 */
public interface ListItemButtonClickListener<T> {
	/**
	 * Receives the value the caller bound to the row, such as the prize id from
	 * PrizeListItemChild.
	 */
	void listItemButtonClick(T t);
}
