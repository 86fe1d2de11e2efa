/*
 * Body converter for plain strings: requests send body.toString() under a fixed decoded media
 * type, and responses return the string that readString produces, with responseModel not
 * consulted.
 */
package com.pridalia.restclient;

import app.cache.LookupStrings;
import app.network.async.BodyConverter;
import app.network.async.ClientError;
import app.network.async.WrappedException;

import android.support.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.InputStream;
import java.lang.reflect.Type;

public class TextBodyConverter extends BodyConverter
{
	//*****************************************************************************************************************
	//*****************************************************************************************************************

	@Override
	public RequestBody toRequest(@NonNull final Object body, @NonNull final Type requestModel)
	{
		try
		{
			final String mediaType;
			if (Integer.parseInt("0") != 0) {
				mediaType = null;
			} else {
				mediaType = LookupStrings.decode(164, "p`~s'yfjec5/sysagpb*mm|6$");
			}

			// Any object is accepted and its toString() result becomes the content; a ClientError
			// raised while building yields null instead of a body.
			return RequestBody.create(MediaType.parse(mediaType), body.toString());
		}
		catch (final ClientError e)
		{
			return null;
		}
	}


	//*****************************************************************************************************************
	//*****************************************************************************************************************

	@Override
	public Object fromResponse(@NonNull final InputStream body, @NonNull final Type responseModel)
			throws WrappedException
	{
		// A ClientError while reading also returns null, so callers must handle a null response.
		try
		{
			return readString(body);
		}
		catch (final ClientError e)
		{
			return null;
		}
	}
}
