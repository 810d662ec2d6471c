/*
 * A reward detail plus rowId, which Gson maps from the key rowId.
 */
package com.rallanor.ltpenguins.model;

import java.io.Serializable;

public class EarnedReward extends RewardDetail implements Serializable
{
    private static final long serialVersionUID = 7496967518241179495L;

    public String rowId;
}
