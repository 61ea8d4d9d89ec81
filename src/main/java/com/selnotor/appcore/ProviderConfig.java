package com.selnotor.appcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnotor.listener.ChannelListener;

import java.util.Locale;

/**
 * Holds provider credentials and request fields. A getter finding its field at 0 or empty reloads
 * it from the "provider_center" preferences.
 */
public class ProviderConfig extends BaseModule {
	Context appContext;

	private String extraA;
	private String extraB;
	private String extraTag;

	private String channel;

	private String desKeySource;
	private String publicKey;
	private String desKey;

	private int providerId;
	private String providerKey;
	private int channelId;

	private RequestParams requestConfig;
	ChannelInfo channelInfo;

	int theme;

	private final String idKey = "id";
	private final String keyKey = "key";
	private final String channelKey = "channel";
	private final String refreshAdStateKey = "refresh_ad_state";

	private final String prefsName = "provider_center";
	private final String prefsTag = "ProviderCenter";

	ProviderConfig() {
		super();
	}

	private void saveProviderInfo(Context context, int providerId, String providerKey, String channel, String desKeySource) {
		final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Writes the id, key and channel id under the keys the getters read back. The channel and
		// desKeySource parameters are not stored.
		preferences.edit().putInt(idKey, providerId).putString(keyKey, providerKey).putInt(channelKey, channelId)
				.commit();
	}

	final void resetUiConfig() {
		ThemeConfig.ColorPalette.defaultColor = ThemeConfig.ColorPalette.colorPrimary;
		ThemeConfig.ColorPalette.defaultBackground = ThemeConfig.ColorPalette.colorBackgroundLight;
		ThemeConfig.ColorPalette.defaultAccent = ThemeConfig.ColorPalette.colorAccent;
	}

	final void saveRefreshAdState(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// channelInfo must be non-null before this call.
		preferences.edit().putString(refreshAdStateKey, channelInfo.refreshAdState).commit();
	}

	public String getExtraTag() {
		return extraTag;
	}

	/**
	 * The in-memory state wins. Without channelInfo, a missing or empty stored value falls back to
	 * "finish".
	 */
	public String getRefreshAdState(final Context context) {
		String state = null;

		if (channelInfo == null) {
			final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			state = preferences.getString(refreshAdStateKey, "");
			if (TextUtils.isEmpty(state)) {
				state = "finish";
			}
		} else {
			state = channelInfo.refreshAdState;
		}

		return state;
	}

	/**
	 * Passes null for channel and desKeySource, and the int becomes the channel id.
	 */
	public void init(final Context context, int providerId, String providerKey, int channel) {
		init(context, providerId, providerKey, null, null, channel);
	}

	public void init(final Context context, int providerId, String providerKey, String channel, String desKeySource,
			int channelId) {

		this.appContext = context;
		this.providerId = providerId;
		this.providerKey = providerKey;
		this.channel = channel;
		this.desKeySource = desKeySource;
		this.channelId = channelId;
		// -1 marks the theme as not yet loaded, so getTheme reads it lazily.
		theme = -1;
		// Persists the ids so a later process can recover them through the getters' fallbacks.
		saveProviderInfo(context, providerId, providerKey, channel, desKeySource);
		ActivationManager.getInstance().restoreOnce(appContext);
		ConfigFetcher.fetch(context, new ConfigFetchCallback(this));

		ApiClient.fetchChannel(context, channelId, new ChannelFetchCallback(this, context));
	}

	public void loadChannel(final Context context, final ChannelListener listener) {
		ApiClient.fetchConfig(context, new ChannelListenerCallback(this, listener));
	}

	public void updateExtras(final Context context, String publicKey, int channelTag, final String extraTag,
			final String extraA, final String extraB) {
		// An empty public key, extraA or extraB keeps the previous value, but extraTag is always
		// overwritten, even with null.
		if (!TextUtils.isEmpty(publicKey)) {
			this.publicKey = publicKey;
			PrefsStore.putString(context, "dianjin_publickey", publicKey);
		}

		this.extraTag = extraTag;
		if (!TextUtils.isEmpty(extraA)) {
			this.extraA = extraA;
		}

		if (!TextUtils.isEmpty(extraB)) {
			this.extraB = extraB;
		}
	}

	public RequestParams getRequestConfig(final Context context) {
		// Built once and cached, so later changes to ids, channel or network type are not
		// reflected.
		if (requestConfig == null) {
			requestConfig = new RequestParams();
			
			requestConfig.providerId = getProviderId(context);
			requestConfig.providerKey = getProviderKey(context);
			requestConfig.channel = channel;
			requestConfig.desKeySource = desKeySource;
			requestConfig.channelId = getChannelId(context);
			requestConfig.sdkVersion = 10;
			requestConfig.deviceId = DeviceUtil.getDeviceId(context);
			requestConfig.subscriberId = DeviceUtil.getSubscriberId(context);
			requestConfig.packageName = context.getPackageName();
			requestConfig.platform = 4;							
			requestConfig.model = android.os.Build.MODEL;
			requestConfig.osVersion = android.os.Build.VERSION.RELEASE;
			requestConfig.country = Locale.getDefault().getCountry();
			requestConfig.language = Locale.getDefault().getLanguage();
			requestConfig.networkType = NetworkUtil.getNetworkType(context);

		}

		return requestConfig;
	}

	public String getExtraA() {
		return extraA;
	}

	public String getExtraB() {
		return extraB;
	}

	public void clearDesKey(final Context context) {
		desKey = null;
	}

	public int getTheme() {
		if (theme == -1) {
			try {
				// Reads through appContext, so init must have run. A non-numeric stored value
				// yields 0, which is then cached.
				theme = Integer.parseInt(PrefsStore.getString(appContext, "dianjin_theme", String.valueOf(0)));
			} catch (Exception ex) {
				theme = 0;
			}
		}

		return theme;
	}

	public String getPublicKey(final Context context) {
		if (publicKey == null) {
			// The built-in default is used only when nothing is stored.
			publicKey = PrefsStore
					.getString(context,
							"dianjin_publickey",
							"B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
		}

		return publicKey;
	}

	public String getDesKey(final Context context) {
		// Generated once and persisted, so the same key is reused across restarts. clearDesKey
		// drops only the cached copy, and the next call reloads the stored key.
		if (desKey == null) {
			desKey = PrefsStore.getString(context, "dianjin_3Deskey", null);
			if (desKey == null) {
				final String key = KeyGenerator.generate();
				PrefsStore.putString(context, "dianjin_3Deskey", key);
				desKey = key;
			}
		}

		return desKey;
	}

	public int getProviderId(final Context context) {
		// 0 means unset. With nothing stored it stays 0, so every call rereads preferences.
		if (providerId == 0) {
			final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			providerId = preferences.getInt(idKey, 0);
		}

		return providerId;
	}

	public String getProviderKey(final Context context) {
		// Same fallback as getProviderId, using an empty string as the unset value.
		if (TextUtils.isEmpty(providerKey)) {
			final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			providerKey = preferences.getString(keyKey, "");
		}
		return providerKey;
	}

	public int getChannelId(final Context context) {
		if (channelId == 0) {
			final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			channelId = preferences.getInt(channelKey, 0);
		}

		return channelId;
	}

}
