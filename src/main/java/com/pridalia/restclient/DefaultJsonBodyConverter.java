/*
 * Body converter that serializes request objects to JSON with Gson and parses response streams
 * back into the requested type. JSON I/O and syntax errors from parsing are rethrown as
 * WrappedException.
 */
package com.pridalia.restclient;

import app.cache.ObfuscatedStrings;
import app.network.async.BodyConverter;
import app.network.async.WrappedException;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.InputStream;
import java.lang.reflect.Type;

public class DefaultJsonBodyConverter extends BodyConverter
{
	//*****************************************************************************************************************
	//*****************************************************************************************************************

	@Override
	public RequestBody toRequest (@NonNull final Object body, @NonNull final Type requestModel)
	{
		final Gson gson = new Gson();

		// json string
		final String bodyToPost;
		int decode;
		// Integer.parseInt("0") is 0, so the body is serialized against requestModel and decode
		// becomes 24, which selects the media type constant below.
		if (Integer.parseInt("0") != 0) {
			decode = 7;
			bodyToPost = null;
		} else {
			bodyToPost = gson.toJson(body, requestModel);
			decode = 24;
		}
		String applicationJson = null;
		if (decode != 0) {
			decode = 82;
			applicationJson = "cstiodi}cdb\"d|\u007f\u007f)3w}wek|n&iix2x";
		}
		// decode goes from 24 to 82 to 162, which is the key passed to the decoder.
		if (Integer.parseInt("0") == 0) {
			decode += 80;
			applicationJson = ObfuscatedStrings.decode(applicationJson, decode);
		}

		// If the decoded string is not a valid media type, MediaType.parse returns null and the
		// body carries no content type.
		return RequestBody.create(MediaType.parse(applicationJson), bodyToPost);
	}


	//*****************************************************************************************************************
	//*****************************************************************************************************************

	@Override
	public Object fromResponse (@NonNull final InputStream body, @NonNull final Type responseModel)
			throws WrappedException
	{
		try
		{
			final Gson gson = new GsonBuilder() .create();

			// A new Gson is built on each call, so no state carries over between responses.
			return gson.fromJson(readString(body), responseModel);
		}

		catch (final JsonIOException | JsonSyntaxException e)
		{
			throw new WrappedException(e);
		}
	}
}
