/*
 * Callbacks for sharing: a share link on success, or a bare failure.
 */
package com.rallanor.ltpenguins.loader.delegate;

public interface ShareRegistraionDelegate
{
    public void onShared(String shareLink);
    public void onShareFailed();
}
