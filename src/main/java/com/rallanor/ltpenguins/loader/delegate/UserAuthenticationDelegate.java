package com.rallanor.ltpenguins.loader.delegate;

/**
 * Interface delegate for loaders that should register authentication result.
 *
 */
public interface UserAuthenticationDelegate
{
    /**
     * When authentication was successful.
     *
     * @param id The user Id returned.
     */
    public void onUserAutheticationSuccess(String id, boolean auth);

    /**
     * When authentication failed due to a server error.
     *
     * @param msg The error message received.
     */
    public void onUserAuthenticationError(String msg);


    /**
     * When authentication failed due to user error.
     *
     * @param msg The error message received.
     */
    public void onUserAuthenticationFailure(String msg);

    /**
     * When the user has been created.
     *
     * @param id The user Id created.
     */
    public void onUserCreatedSuccess(String id, boolean auth);

    /**
     * If authentication fails and we should log user out.
     */
    public void onAuthFailure();
}
