/*
 * Builds team logo URLs and looks up team colors, all through static state that init(Context)
 * fills from the league teams config and string resources. init loads four color maps, keyed by
 * upper-case tricode or logo id, and fixes the base URL and file prefix from which logo file names
 * are assembled. multiLeagueInit followed by addLeague registers per-league configs; once the
 * multi-league flag is set, most lookups pick a league's URL and colors through
 * Config.getCurrentOverrideLeague(). Logo images go through ThumbnailCache, and missing colors
 * come back as "000000" or Color.BLACK rather than null.
 */
package com.belravel.nba.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.util.HashMap;
import java.util.Locale;

public class LogoFactory
{

	/**
	 * Logo variants; each maps to a file-name suffix inserted between the tricode and the .png
	 * extension.
	 */
	public enum BackgroundType
	{
		LIGHT, DARK, FLAG, WORDMARK, ALT, SCOREBOARD, BLACK, WHITE, CROP_BLACK, CROP_WHITE;

		/**
		 * Example: CROP_WHITE gives "_crop_white", so tricode "hou" yields a name ending
		 * "hou_crop_white.png".
		 */
		public static String toFileNameString(BackgroundType backgroundType) 
		{
			switch (backgroundType) 
			{
			  case DARK: 
			  {
			    return "_dark";
			  }
			  case LIGHT: 
			  {
			    return "_light";
			  }
			  case FLAG:
			  {
			    return "_flag";
			  }
			  case WORDMARK:
			  {
			    return "_word";
			  }
			  case ALT:
			  {
			    return "_alt";
			  }
			  case SCOREBOARD: 
			  {
			    return "_scoreboard";
			  }
			  case BLACK:
			  {
			      return "_black";
			  }
			  case WHITE:
			  {
			      return "_white";
			  }
			  case CROP_BLACK:
			  {
				  return "_crop_black";
			  }
			  case CROP_WHITE:
			  {
			 	  return "_crop_white";
			  }
			}
			return "_light"; // default. won't be hit
		}
	}

	private static final String NHL_RESOURCE_URL = "https://app-resources.example/nhl/shared/logos/nhl_";

	private static final String NBA_RESOURCE_URL = "https://app-resources.example/nba/shared/logos/nba_";

	private static final String NBAD_RESOURCE_URL = "https://app-resources.example/nba/shared/logos/nbad_";

	private static final String CFL_RESOURCE_URL = "https://app-resources.example/cfl/logos/cfl_";

	private static final String WNBA_RESOURCE_URL = "https://app-resources.example/wnba/shared/logos/wnba_";

	private static final String NFL_RESOURCE_URL = "https://app-resources.example/nfl/logos/nfl_";

	private static final String MLS_RESOURCE_URL = "https://app-resources.example/mls/shared/logos/mls_";

	private static final String NRL_RESOURCE_URL = "https://nrl-resources.example/shared/logos/nrl_";

	private static final String NRL_VODWAR_RESOURCE_URL = "https://nrl-resources.example/shared/logos/vod_";

	private static final String NBL_RESOURCE_URL = "https://nbl-resources.example/shared/logos/nbl_";

	private static final String ALF_RESOURCE_URL = "https://afl-resources.example/shared/logos/afl_";

	private static final String RU_RESOURCE_URL = "https://au-resources.example/ru/shared/logos/";

	private static final String FILE_EXTENSION = ".png";

	/**
	 * Hex colors without '#', keyed by upper-case tricode; filled by init(Context) and used when
	 * no league override applies.
	 */
	private static HashMap<String, String> primaryColors;

	private static HashMap<String, String> secondaryColors;

	/**
	 * Keyed by upper-case logo id; league configs added later also write into these same maps.
	 */
	private static HashMap<String, String> primaryColorsLogoId;

	private static HashMap<String, String> secondaryColorsLogoId;

	/**
	 * Set by init(Context); resolution order is the league_logo_directory resource, then a
	 * logo_base_url resource if one exists, then the NBAD constant for that app.
	 */
	private static String RESOURCE_URL;

	private static String FILE_PREFIX;

	/**
	 * Once true, URL and color lookups go through the current override league instead of the
	 * default maps.
	 */
	private static boolean isMultiLeague = false;
	
	/**
	 * League code to its logo config; created only by multiLeagueInit.
	 */
	private static HashMap<String, LeagueLogoConfig> leagueTeamMap;
	
	/**
	 * Strips a three-letter league prefix, e.g. "NBAHOU" gives "HOU"; ids without an NFL or NBA
	 * prefix give "".
	 */
	public static String getTeamTricode(String teamId) {
		String tricode = "";
		
		if (teamId.startsWith("NFL") || teamId.startsWith("NBA")) {
			tricode = teamId.substring(3);
		}
		
		return tricode;
	}
	
	/**
	 * This method must be called before any other method in the class will work with a given separately initialized team/tricode combo
	 */
	public static void multiLeagueInit()
	{
		isMultiLeague = true;
		// A second call replaces the map, dropping any leagues added before it.
		leagueTeamMap = new HashMap<String, LeagueLogoConfig>();
	}
	
	/**
	 * Requires multiLeagueInit first, for the league map, and init(Context) first, because the
	 * league config writes into the shared logo-id color maps.
	 */
	public static void addLeague(String leagueCode, String configName, String resUrl, String filePrefix)
	{
		LeagueLogoConfig leagueLogoConfig = new LeagueLogoConfig(leagueCode, configName, resUrl, filePrefix);
		// Loads the league's colors now, so its config is parsed once at registration rather than
		// per lookup.
		leagueLogoConfig.init();
		leagueTeamMap.put(leagueCode, leagueLogoConfig);
	}
	
	/**
	 * Reads Team nodes and stores PrimaryColor and SecondaryColor with every '#' removed, keyed by
	 * the upper-cased TriCode; for example TriCode "hou" with "#CE1141" stores "HOU" to "CE1141".
	 */
	private static void loadColorHashesFromNode(Node teamRoot, HashMap<String,String> primaryColorHash, HashMap<String,String> secondaryColorHash, HashMap<String, String> primaryColorsLogoId, HashMap<String, String> secondaryColorsLogoId) {
		// Teams grouped under Division nodes fill only the tricode maps, without the empty-color
		// check; only the flat Team layout also fills the logo-id maps.
		if (teamRoot.hasChildWithName("Division"))
		{
			for (Node divisionNode : teamRoot.getChildrenWithName("Division"))
			{
				for (Node teamNode : divisionNode.getChildrenWithName("Team")) 
				{
					primaryColorHash.put(teamNode.getAttributeWithName("TriCode").toUpperCase(Locale.US), teamNode.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
					secondaryColorHash.put(teamNode.getAttributeWithName("TriCode").toUpperCase(Locale.US), teamNode.getAttributeWithName("SecondaryColor").replaceAll("#", ""));
				}
			}
		}
		else
		{
			for (Node teamNode : teamRoot.getChildrenWithName("Team")) 
			{
				// Empty colors are skipped, so such a team has no entry and lookups fall back to
				// black.
				if (!TextUtils.isEmpty(teamNode.getAttributeWithName("PrimaryColor")))
				{	
					primaryColorHash.put(teamNode.getAttributeWithName("TriCode").toUpperCase(Locale.US), teamNode.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
					primaryColorsLogoId.put(teamNode.getAttributeWithName("LogoId").toUpperCase(Locale.US), teamNode.getAttributeWithName("PrimaryColor").replace("#", ""));

				}
				
				if (!TextUtils.isEmpty(teamNode.getAttributeWithName("SecondaryColor")))
				{
					secondaryColorHash.put(teamNode.getAttributeWithName("TriCode").toUpperCase(Locale.US), teamNode.getAttributeWithName("SecondaryColor").replaceAll("#", ""));
					secondaryColorsLogoId.put(teamNode.getAttributeWithName("LogoId").toUpperCase(Locale.US), teamNode.getAttributeWithName("SecondaryColor").replace("#", ""));
				}
			}
		}
	}

	public static void init(Context context)
	{
		// Fresh maps on each call, so a re-init drops colors from an earlier config.
		primaryColors = new HashMap<>();
		secondaryColors = new HashMap<>();
		
		primaryColorsLogoId = new HashMap<>();
		secondaryColorsLogoId = new HashMap<>();
		Node teamRoot = ConfigLoader.retrieveConfig(context.getString(R.string.league_teams_config_name));
		loadColorHashesFromNode(teamRoot, primaryColors, secondaryColors, primaryColorsLogoId, secondaryColorsLogoId);
		DLog.v(primaryColors.keySet().toString());
		RESOURCE_URL = context.getString(R.string.league_logo_directory);
		FILE_PREFIX = context.getString(R.string.league_logo_file_prefix);

		// A retrieved id of 0 means no such string resource exists, so the directory resource is
		// kept.
		if (ResourceCache.retrieveStringResourceId(context, "logo_base_url") != 0)
		{
			RESOURCE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "logo_base_url"));
		}
		
		if (Config.isNBADLeagueApp())
		{
			RESOURCE_URL = NBAD_RESOURCE_URL;
		}

		// Passing "%s" as the tricode leaves a format placeholder in the assembled URL for the
		// menu to fill per team; it survives the lower-casing unchanged.
		ExpandableNavigationMenu.teamIconUrlFormatString = logoUrl("%s", BackgroundType.DARK);
	}

	private static String assembleUrl(String tricode, BackgroundType type)
	{
		return new StringBuilder(100).append(RESOURCE_URL).append(FILE_PREFIX).append(tricode).append(BackgroundType.toFileNameString(type)).append(FILE_EXTENSION).toString();
	}

	/**
	 * The tricode is lower-cased before the URL is built, so "HOU" and "hou" share one cache
	 * entry.
	 */
	public static void logoForTriCode(String tricode, BackgroundType type, Handler handler, ImageCache.ImageCacheListener listener, Object addtlData)
	{
		String url;
		if (isMultiLeague)
		{
			url = leageLogoUrl(tricode.toLowerCase(Locale.US), type);
		}
		else
		{
			url = assembleUrl(tricode.toLowerCase(Locale.US), type);
		}
		// On a cache hit the listener is called right away on the calling thread; otherwise
		// ThumbnailCache fetches the image and reports back through the given handler.
		if(ThumbnailCache.containsImageForUrl(url))
		{
			listener.onImageRetreived(url, ThumbnailCache.cachedImageForUrl(url), addtlData);
		}
		else
		{
			ThumbnailCache.retreiveImage(handler, url, listener, addtlData);
		}
	}

	public static String logoUrl(String tricode, BackgroundType type)
	{
		// An empty tricode is swapped for "blank", so the URL names a blank logo such as prefix
		// "blank_light.png" instead of a bare suffix.
		if(tricode.isEmpty() || tricode.equalsIgnoreCase(""))
		{
			tricode = "blank";
		}
		if (isMultiLeague)
		{
			return leageLogoUrl(tricode.toLowerCase(Locale.US), type);
		}
		else if (!TextUtils.isEmpty(tricode))
		{
			return assembleUrl(tricode.toLowerCase(Locale.US), type);
		}		
		else 
		{
			return "";
		}
	}

	public static void antiAliasLogo(ImageView iv)
	{
		BitmapDrawable iconDrawable = (BitmapDrawable) iv.getDrawable();
		if (iconDrawable != null)
		{
			iconDrawable.setAntiAlias(true);
		}
	}

	/**
	 * In multi-league mode the check targets the current override league's map, or the default map
	 * when no override is set.
	 */
	public static boolean hasPrimaryColorForTriCode(String colorTriCode)
	{
		if (isMultiLeague)
		{
			return hasLeaguePrimaryColorForTricode(colorTriCode);
		}
		return primaryColors.containsKey(colorTriCode);
	}

	public static boolean hasPrimaryColorForLogoId(String logoId)
	{
		return primaryColorsLogoId.containsKey(logoId);
	}

	public static boolean hasSecondaryColorForLogoId(String logoId) {
		return secondaryColorsLogoId.containsKey(logoId);
	}

	public static String primaryColorForTriCode(String colorTriCode)
	{
		if (isMultiLeague)
		{
			return leaguePrimaryColorForTricode(colorTriCode);
		}
		return colorForTriCodeInternal(colorTriCode, primaryColors);
	}

	public static int primaryColorIntForTriCode(String colorTriCode)
	{
		if (isMultiLeague)
		{
			return leaguePrimaryColorIntForTricode(colorTriCode);
		}
		return colorIntForTricodeInternal(colorTriCode, primaryColors);
	}

	/**
	 * In multi-league mode the logo id is looked up in the league's tricode-keyed map, not in the
	 * logo-id map.
	 */
	public static String primaryColorForLogoId(String logoId)
	{
		if (isMultiLeague)
		{
			return leaguePrimaryColorForTricode(logoId);
		}
		return colorForTriCodeInternal(logoId, primaryColorsLogoId);
	}
	
	public static int primaryColorIntForLogoId(String logoId)
	{
		if (isMultiLeague)
		{
			return leaguePrimaryColorIntForTricode(logoId);
		}
		return colorIntForTricodeInternal(logoId, primaryColorsLogoId);
	}

	/**
	 * Same result as primaryColorForLogoId.
	 */
	public static String primarColorForLogoId(String logoId)
	{
		if (isMultiLeague)
		{
			return leaguePrimaryColorForTricode(logoId);
		}
		return colorForTriCodeInternal(logoId, primaryColorsLogoId);
	}

	public static String secondaryColorForLogoId(String logoId)
	{
		if (isMultiLeague)
		{
			return leagueSecondaryColorForTricode(logoId);
		}
		return colorForTriCodeInternal(logoId, secondaryColorsLogoId);

	}


	public static String secondaryColorForTriCode(String colorTriCode)
	{
		if (isMultiLeague)
		{
			return leagueSecondaryColorForTricode(colorTriCode);
		}
		return colorForTriCodeInternal(colorTriCode, secondaryColors);

	}
	
	public static int secondaryColorIntForTriCode(String colorTriCode)
	{
		if (isMultiLeague)
		{
			return leagueSecondaryColorIntForTricode(colorTriCode);
		}
		return colorIntForTricodeInternal(colorTriCode, secondaryColors);

	}
	

	/**
	 * This function does the same thing as logoUrl(String, BackgroundType), but it allows a team initialized in a separately initialized team config
	 * to return logos
	 */
	public static String logoUrlForLeague(String leagueCode, String tricode, LogoFactory.BackgroundType type)
	{
		// An empty tricode gives "" rather than the "blank" logo that logoUrl uses.
		if (!TextUtils.isEmpty(tricode))
		{
			String tricodeCaps = tricode.toLowerCase(Locale.US);
			// No league code falls back to the default single-league URL, whatever the
			// multi-league flag is.
			if (TextUtils.isEmpty(leagueCode))
			{
				return assembleUrl(tricodeCaps, type);
			}
			// A league that was never added gives "".
			if (leagueTeamMap.containsKey(leagueCode))
			{
				LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
				return new StringBuilder(100).append(config.resUrl).append(config.filePrefix).append(tricodeCaps).append(BackgroundType.toFileNameString(type)).append(FILE_EXTENSION).toString();
			}
		}
		return "";
	}
	
	/**
	 * Same resolution as logoUrlForLeague, but the league comes from the current override; callers
	 * pass a tricode already lower-cased.
	 */
	private static String leageLogoUrl(String tricode, BackgroundType type) 
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (!TextUtils.isEmpty(tricode))
		{
			if (TextUtils.isEmpty(leagueCode))
			{
				return assembleUrl(tricode, type);
			}
			if (leagueTeamMap.containsKey(leagueCode))
			{
				LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
				return new StringBuilder(100).append(config.resUrl).append(config.filePrefix).append(tricode).append(BackgroundType.toFileNameString(type)).append(FILE_EXTENSION).toString();
			}
		}
		return "";
	}
	
	
	/**
	 * The league color helpers below share one rule: an empty override uses the default maps, a
	 * registered league uses its own maps, and an unknown league gives the black fallback.
	 */
	private static boolean hasLeaguePrimaryColorForTricode(String tricode)
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (TextUtils.isEmpty(leagueCode))
		{
			return primaryColors.containsKey(tricode);
		}
		if (leagueTeamMap.containsKey(leagueCode))
		{
			LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
			return config.leaguePrimaryColors.containsKey(tricode);
		}
		return false;
		
	}
	
	
	private static String leaguePrimaryColorForTricode(String tricode)
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (TextUtils.isEmpty(leagueCode))
		{
			return colorForTriCodeInternal(tricode, primaryColors);
		}
		if (leagueTeamMap.containsKey(leagueCode))
		{
			LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
			return colorForTriCodeInternal(tricode, config.leaguePrimaryColors);
		}
		// Unregistered override league, so black, matching what a missing tricode returns.
		return "000000";
	}
	
	private static int leaguePrimaryColorIntForTricode(String tricode)
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (TextUtils.isEmpty(leagueCode))
		{
			return colorIntForTricodeInternal(tricode, primaryColors);
		}
		if (leagueTeamMap.containsKey(leagueCode))
		{
			LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
			return colorIntForTricodeInternal(tricode,config.leaguePrimaryColors);
		}
		return Color.BLACK;
	}
	
	private static String leagueSecondaryColorForTricode(String tricode)
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (TextUtils.isEmpty(leagueCode))
		{
			return colorForTriCodeInternal(tricode, secondaryColors);
		}
		if (leagueTeamMap.containsKey(leagueCode))
		{
			LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
			return colorForTriCodeInternal(tricode, config.leagueSecondaryColors);
		}
		return "000000";


	}

	private static int leagueSecondaryColorIntForTricode(String tricode)
	{
		String leagueCode = Config.getCurrentOverrideLeague();
		if (TextUtils.isEmpty(leagueCode))
		{
			return colorIntForTricodeInternal(tricode, secondaryColors);
		}
		if (leagueTeamMap.containsKey(leagueCode))
		{
			LeagueLogoConfig config = leagueTeamMap.get(leagueCode);
			return colorIntForTricodeInternal(tricode, config.leagueSecondaryColors);
		}
		return Color.BLACK;
	}

	/**
	 * Keys are matched upper-cased, so "hou" finds "HOU"; a missing key or any failure gives
	 * "000000".
	 */
	private static String colorForTriCodeInternal(String colorTriCode, HashMap<String, String> config)
	{
		try
		{
			if(config.containsKey(colorTriCode.toUpperCase(Locale.US)))
			{
				return config.get(colorTriCode.toUpperCase(Locale.US));
			}
			else
			{
				return "000000";
			}
		}
		catch (Exception e)
		{
			DLog.e("Error looking up primary color for tri: " + colorTriCode, e);
			return "000000";
		}
	}
	
	
	/**
	 * Stored hex lacks '#', so it is upper-cased and prefixed before Color.parseColor; "ce1141"
	 * becomes "#CE1141".
	 */
	private static int colorIntForTricodeInternal(String colorTriCode, HashMap<String, String> config)
	{
		try
		{
			if(config.containsKey(colorTriCode.toUpperCase(Locale.US)))
			{
				String hexString = config.get(colorTriCode.toUpperCase(Locale.US)).toUpperCase(Locale.US);
				// Guards values that kept a '#', such as those from config files where it was not
				// stripped.
				if (!hexString.startsWith("#"))
				{
					hexString = "#" + hexString;
				}
				return Color.parseColor(hexString);
			}
			else
			{
				return Color.BLACK;
			}
		}
		catch (Exception e)
		{
			DLog.e("Error looking up primary color for tri: " + colorTriCode, e);
			return Color.BLACK;
		}
	}
	
	
	/**
	 * Worked numbers: mid-gray (128,128,128) gives 128, below 186, so LIGHT. Pure red
	 * (255,0,0) gives about 76, so LIGHT.
	 */
	public static BackgroundType backgroundTypeForColor(int backgroundColor)
	{
		// Weighted luma from the channels; pure white scores 255 and yellow (255,255,0) about 226,
		// both over 186, so both get the DARK logo.
		int red = Color.red(backgroundColor);
		int green = Color.green(backgroundColor);
		int blue = Color.blue(backgroundColor);

		// a brightness calculation for determining if we should use a light or
		// dark logo
		if (0.299 * red + 0.587 * green + 0.114 * blue > 186)
		{
			return BackgroundType.DARK;
		}

		return BackgroundType.LIGHT;
	}
	
	/**
	 * Per-league logo base URL, file prefix and color maps, keyed by tricode, built by addLeague.
	 */
	private static class LeagueLogoConfig {
		public final String league;
		public final String configName;
		public final String resUrl;
		public final String filePrefix;
		public final HashMap<String, String> leaguePrimaryColors;
		public final HashMap<String, String> leagueSecondaryColors;
		
		public LeagueLogoConfig(String leagueCode, String configFileName, String resourceUrl, String fileNamePrefix)
		{
			league = leagueCode;
			configName = configFileName;
			resUrl = resourceUrl;
			filePrefix = fileNamePrefix;
			leaguePrimaryColors = new HashMap<String,String>();
			leagueSecondaryColors = new HashMap<String,String>();
		}
		
		public void init()
		{
			Node teamRoot = ConfigLoader.retrieveConfig(configName);
			// Primary and secondary colors go to this league's own maps, but logo-id colors go to
			// the shared static maps, so a later league overwrites an equal logo id.
			loadColorHashesFromNode(teamRoot, leaguePrimaryColors, leagueSecondaryColors, primaryColorsLogoId, secondaryColorsLogoId);
		}
	}
}
