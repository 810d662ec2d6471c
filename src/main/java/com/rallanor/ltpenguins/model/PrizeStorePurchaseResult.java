/*
 * Result type with no fields; a completed purchase carries no data.
 */
package com.rallanor.ltpenguins.model;

public class PrizeStorePurchaseResult
{
}
