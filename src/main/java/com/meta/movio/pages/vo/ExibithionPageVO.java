/*
 * Holds one exhibition page built from a JSON string: text sections, sponsors, committees,
 * location, schedule and ticket details, plus a banner, a video, an image list and attachments.
 * The JSON constructor fills every field and derives map coordinates from the geo string, and it
 * turns maps off when that string does not yield three numbers. The Parcel constructor and
 * writeToParcel move the same fields in one fixed order that both sides must keep. getImagePreview
 * picks the banner before the first image, and getAbstractText gives a plain-text excerpt of the
 * abstract, cut to a maximum length.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.JSONObjectExtended;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExibithionPageVO extends APageVO {
	private static final String TAG = ExibithionPageVO.class.getCanonicalName();
	private static final String TAG_USER = "targetUser";
	private static final String TAG_URL = "urlExternal";
	private static final String TAG_DATA = "date";
	private static final String TAG_IDENTIFY = "identifier";
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_LINKED_EXIBITION = "linkedExhibition";
	private static final String TAG_SPONSOR_1 = "sponsor1";
	private static final String TAG_SPONSOR_2 = "sponsor2";
	private static final String TAG_SPONSOR_3 = "sponsor3";
	private static final String TAG_HONORARY_COMMITTEE = "honoraryCommittee";
	private static final String TAG_SCIENTIFIC_COMMITTEE = "scientificCommittee";
	private static final String TAG_DEDICATION = "dedication";
	private static final String TAG_AKNOWLEDGEMENTS = "aknowledgements";
	private static final String TAG_CONTACTS = "contacts";
	private static final String TAG_SERVICES = "services";
	private static final String TAG_ABSTRACT = "abstract";
	private static final String TAG_GEO = "geo";
	private static final String TAG_DURATION = "duration";
	private static final String TAG_OPENING_TIME = "openingTime";
	private static final String TAG_TICKET = "ticket";
	private static final String TAG_VERNISSAGE = "vernissage";
	private static final String TAG_PROMOTION = "promotion";
	private static final String TAG_PRESS_OFFICE = "pressOffice";
	private static final String TAG_PROJECT = "projectConstruction";
	private static final String TAG_REVIEWS = "reviews";
	private static final String TAG_TICKET_OFFICE = "ticketOffice";
	private static final String TAG_CATALOG = "catalog";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_BANNER = "banner";
	private static final String TAG_VIDEO = "video";
	private static final String TAG_IMAGES = "images";
	private static final String TAG_ATTACHMENTS = "attaches";
	private static final String TAG_MEDIA = "media";
	/**
	 * The JSON key is "isActive", read as an integer, where only the value 1 counts as active.
	 */
	private static final String TAG_REMOTE_CONTROL = "isActive";
	private static final String TAG_FACEBOOK_ID = "accountLinkFacebook";
	private static final String TAG_BOOKING_EMAIL = "emailBooking";

	private static final String TAG_PLACE = "place";
	private static final String TAG_TOWN = "town";
	private static final String TAG_VENUE = "venue";
	private static final String TAG_ADDRESS = "address";

	private String data, user, url, identifier, category, linkedExibition, sponsor1 = "", sponsor2 = "", sponsor3 = "";
	private ImageVO banner;
	private VideoVO video;
	private ArrayList<ImageVO> immagini = new ArrayList<ImageVO>();
	private String honoraryCommittee = "", scientificCommittee = "", dedication = "", aknowledgements = "", contacts = "", services = "";
	private ArrayList<MediaVO> allegati = new ArrayList<MediaVO>();
	private String abstractText = "";
	private String geo;
	/**
	 * lat, lon and zoom come from the geo string. zoom starts at 11 and keeps that value if
	 * parsing fails before the third part: for "45.1,9.2", lat is 45.1, lon is 9.2 and zoom stays
	 * 11.
	 */
	private double lat, lon;
	private int zoom = 11;
	private String place, town, venue, address;
	private String duration, openingTime, ticket, vernissage;
	private String promotion = "", pressOffice = "", project = "", reviews = "", ticketOffice = "", catalog = "";
	private String accountFacebook;
	private String email;
	private boolean isRemoteControlActive;

	/**
	 * Stays true unless the geo string fails to parse, and it is carried through the parcel so a
	 * rebuilt page keeps the same map state.
	 */
	private boolean isMapsEnabled = true;

	public boolean isMapsEnabled() {
		return isMapsEnabled;
	}

	/**
	 * Android uses this to rebuild the page from a Parcel through the Parcel constructor below.
	 */
	public static final Parcelable.Creator<ExibithionPageVO> CREATOR = new Parcelable.Creator<ExibithionPageVO>() {
		public ExibithionPageVO createFromParcel(Parcel in) {
			return new ExibithionPageVO(in);
		}

		public ExibithionPageVO[] newArray(int size) {
			return new ExibithionPageVO[size];
		}
	};

	/**
	 * Reads the subclass fields right after the superclass part, in exactly the order
	 * writeToParcel writes them. A field added, removed or moved on only one side shifts every
	 * later read onto the wrong value. readList appends into the lists, which start out empty from
	 * their field initializers.
	 */
	public ExibithionPageVO(Parcel in) {
		super(in);
		in.readList(allegati, MediaVO.class.getClassLoader());
		this.abstractText = in.readString();
		this.video = in.readParcelable(VideoVO.class.getClassLoader());
		in.readList(this.immagini, ImageVO.class.getClassLoader());
		this.zoom = in.readInt();
		this.lat = in.readDouble();
		this.lon = in.readDouble();
		// title and subtitle are read again here because writeToParcel writes them at this same
		// position, and dropping them on one side alone would misalign every later field.
		this.title = in.readString();
		this.subtitle = in.readString();
		this.contacts = in.readString();
		this.accountFacebook = in.readString();
		// The boolean travels as an int, 1 for true and 0 for false, to match writeToParcel.
		this.isRemoteControlActive = in.readInt() == 1;
		this.user = in.readString();
		this.url = in.readString();
		this.place = in.readString();
		this.category = in.readString();
		this.ticket = in.readString();
		this.duration = in.readString();
		this.vernissage = in.readString();
		this.openingTime = in.readString();
		this.venue = in.readString();
		this.email = in.readString();
		this.data = in.readString();
		this.identifier = in.readString();
		this.linkedExibition = in.readString();
		this.sponsor1 = in.readString();
		this.sponsor2 = in.readString();
		this.sponsor3 = in.readString();
		this.honoraryCommittee = in.readString();
		this.scientificCommittee = in.readString();
		this.dedication = in.readString();
		this.aknowledgements = in.readString();
		this.services = in.readString();
		this.geo = in.readString();
		this.town = in.readString();
		this.address = in.readString();
		this.ticketOffice = in.readString();
		this.promotion = in.readString();
		this.pressOffice = in.readString();
		this.project = in.readString();
		this.reviews = in.readString();
		this.catalog = in.readString();
		this.banner = in.readParcelable(ImageVO.class.getClassLoader());
		this.isMapsEnabled = in.readInt() == 1;
	}

	/**
	 * None of the plain getString calls is wrapped, so a JSONException from any of them stops
	 * construction. Only the geo parsing, banner, images, attachments, video and remote-control
	 * flag have their own fallbacks.
	 */
	public ExibithionPageVO(String title, String JSONString) throws JSONException {
		super(title, JSONString);
		// The lists, zoom and maps flag are set again to the same starting values as their field
		// initializers before parsing begins.
		immagini = new ArrayList<ImageVO>();
		allegati = new ArrayList<MediaVO>();
		this.zoom = 11;
		this.isMapsEnabled = true;
		JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
		this.data = jObject.getString(TAG_DATA);
		this.user = jObject.getString(TAG_USER);
		this.url = jObject.getString(TAG_URL);
		this.identifier = jObject.getString(TAG_IDENTIFY);
		this.category = jObject.getString(TAG_CATEGORY);
		this.linkedExibition = jObject.getString(TAG_LINKED_EXIBITION);
		this.sponsor1 = jObject.getString(TAG_SPONSOR_1);
		this.sponsor2 = jObject.getString(TAG_SPONSOR_2);
		this.sponsor3 = jObject.getString(TAG_SPONSOR_3);
		this.honoraryCommittee = jObject.getString(TAG_HONORARY_COMMITTEE);
		this.scientificCommittee = jObject.getString(TAG_SCIENTIFIC_COMMITTEE);
		this.dedication = jObject.getString(TAG_DEDICATION);
		this.aknowledgements = jObject.getString(TAG_AKNOWLEDGEMENTS);
		this.contacts = jObject.getString(TAG_CONTACTS);
		this.services = jObject.getString(TAG_SERVICES);
		this.abstractText = jObject.getString(TAG_ABSTRACT);
		
		this.place = jObject.getString(TAG_PLACE);
		this.town = jObject.getString(TAG_TOWN);
		this.venue = jObject.getString(TAG_VENUE);
		this.address = jObject.getString(TAG_ADDRESS);
		
		this.geo = jObject.getString(TAG_GEO);
		// The value is split on commas into latitude, longitude and zoom: "45.1,9.2,14" gives lat
		// 45.1, lon 9.2 and zoom 14.
		String[] coord = geo.split(",");
		try {
			lat = Double.parseDouble(coord[0]);
			lon = Double.parseDouble(coord[1]);
			zoom = Integer.parseInt(coord[2]);
		} catch (Exception e) {
			isMapsEnabled = false;
		}
		this.duration = jObject.getString(TAG_DURATION);
		this.openingTime = jObject.getString(TAG_OPENING_TIME);
		this.ticketOffice = jObject.getString(TAG_TICKET_OFFICE);
		this.ticket = jObject.getString(TAG_TICKET);
		this.vernissage = jObject.getString(TAG_VERNISSAGE);
		this.promotion = jObject.getString(TAG_PROMOTION);
		this.pressOffice = jObject.getString(TAG_PRESS_OFFICE);
		this.project = jObject.getString(TAG_PROJECT);
		this.reviews = jObject.getString(TAG_REVIEWS);
		this.catalog = jObject.getString(TAG_CATALOG);
		// The booking email, like the Facebook account below, is read with a null default, so
		// callers must handle null.
		this.email = jObject.getString(TAG_BOOKING_EMAIL, null);
		try {
			// The banner is held as a nested JSON string that is parsed again into an object. If
			// that fails, banner becomes null, and getImagePreview then falls back to the first
			// image.
			banner = new ImageVO(new JSONObject(jObject.getString(TAG_BANNER)));
		} catch (JSONException e) {
			banner = null;
		}

		// A missing images array leaves the list empty. A bad element ends the loop, keeping the
		// images added before it.
		try {
			JSONArray images = jObject.getJSONArray(TAG_IMAGES);
			for (int i = 0; i < images.length(); ++i) {
				immagini.add(new ImageVO(images.getJSONObject(i)));
			}
		} catch (JSONException je) {
		}

		// Attachments follow the same rule as images: a missing array gives an empty list, and a
		// bad element stops the loop while keeping earlier entries.
		try {
			JSONArray arrayMedia = jObject.getJSONArray(TAG_ATTACHMENTS);
			for (int i = 0; i < arrayMedia.length(); ++i) {
				allegati.add(new MediaVO(arrayMedia.getJSONObject(i)));
			}
		} catch (JSONException je) {
		}
		// The video is parsed from a nested JSON string like the banner, and it is null when that
		// fails.
		try {
			video = new VideoVO(new JSONObject(jObject.getString(TAG_VIDEO)));
		} catch (JSONException e) {
			video = null;
		}
		this.accountFacebook = jObject.getString(TAG_FACEBOOK_ID, null);

		// A missing or non-integer value counts as inactive, and so does any integer other than 1.
		try {
			this.isRemoteControlActive = jObject.getInt(TAG_REMOTE_CONTROL) == 1;
		} catch (JSONException e) {
			this.isRemoteControlActive = false;
		}
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookAccount() {
		return accountFacebook;
	}

	public boolean isRemoteControlActive() {
		return isRemoteControlActive;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getZoom() {
		return zoom;
	}

	public String getData() {
		return data;
	}

	public String getUser() {
		return user;
	}

	public String getUrl() {
		return url;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getCategory() {
		return category;
	}

	public String getLinkedExibition() {
		return linkedExibition;
	}

	public String getSponsor1() {
		return sponsor1;
	}

	public String getSponsor2() {
		return sponsor2;
	}

	public String getSponsor3() {
		return sponsor3;
	}

	public ImageVO getBanner() {
		return banner;
	}

	public VideoVO getVideo() {
		return video;
	}

	public ArrayList<ImageVO> getImmagini() {
		return immagini;
	}

	public String getHonoraryCommittee() {
		return honoraryCommittee;
	}

	public String getScientificCommittee() {
		return scientificCommittee;
	}

	public String getDedication() {
		return dedication;
	}

	public String getAknowledgements() {
		return aknowledgements;
	}

	public String getContacts() {
		return contacts;
	}

	public String getServices() {
		return services;
	}

	public ArrayList<MediaVO> getAllegati() {
		return allegati;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public String getPlace() {
		return place;
	}
	public String getTown() {
		return town;
	}
	public String getVenue() {
		return venue;
	}
	public String getAddress() {
		return address;
	}

	public String getGeo() {
		return geo;
	}

	public String getDuration() {
		return duration;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public String getTicket() {
		return ticket;
	}

	public String getVernissage() {
		return vernissage;
	}

	public String getPromotion() {
		return promotion;
	}

	public String getPressOffice() {
		return pressOffice;
	}

	public String getProject() {
		return project;
	}

	public String getReviews() {
		return reviews;
	}

	public String getTicketOffice() {
		return ticketOffice;
	}

	public String getCatalog() {
		return catalog;
	}

	/**
	 * Returns the banner when present, otherwise the first gallery image, and null when both are
	 * absent.
	 */
	@Override
	public ImageVO getImagePreview() {
		ImageVO preview = null;
		if (banner != null) {
			preview = banner;
		} else {
			if (immagini != null && immagini.size() > 0) {
				preview = immagini.get(0);
			}
		}
		return preview;

	}

	/**
	 * Drawable shown when no preview image is available.
	 */
	@Override
	public int getResourceForImagePreview() {
		return R.drawable.not_available;
	}

	/**
	 * Html.fromHtml removes the markup before the text is cut, so maxLen counts visible
	 * characters. For example, a 250-character text with maxLen 100 returns its first 100
	 * characters, and shorter texts come back whole.
	 */
	@Override
	public String getAbstractText(int maxLen) {
		if (abstractText == null) {
			return "";
		} else {
			String text = Html.fromHtml(abstractText).toString();
			return text.substring(0, Math.min(text.length(), maxLen));
		}
	}

	/**
	 * Writes in the exact order the Parcel constructor reads, after the superclass part, with
	 * banner and maps flag last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(allegati);
		dest.writeString(this.abstractText);
		dest.writeParcelable(video, flags);
		dest.writeList(this.immagini);
		dest.writeInt(this.zoom);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lon);
		dest.writeString(this.title);
		dest.writeString(this.subtitle);
		dest.writeString(this.contacts);
		dest.writeString(this.accountFacebook);
		dest.writeInt(this.isRemoteControlActive ? 1 : 0);
		dest.writeString(this.user);
		dest.writeString(this.url);
		dest.writeString(this.place);
		dest.writeString(this.category);
		dest.writeString(this.ticket);
		dest.writeString(this.duration);
		dest.writeString(this.vernissage);
		dest.writeString(this.openingTime);
		dest.writeString(this.venue);
		dest.writeString(this.email);
		dest.writeString(this.data);
		dest.writeString(this.identifier);
		dest.writeString(this.linkedExibition);
		dest.writeString(this.sponsor1);
		dest.writeString(this.sponsor2);
		dest.writeString(this.sponsor3);
		dest.writeString(this.honoraryCommittee);
		dest.writeString(this.scientificCommittee);
		dest.writeString(this.dedication);
		dest.writeString(this.aknowledgements);
		dest.writeString(this.services);
		dest.writeString(this.geo);
		dest.writeString(this.town);
		dest.writeString(this.address);
		dest.writeString(this.ticketOffice);
		dest.writeString(this.promotion);
		dest.writeString(this.pressOffice);
		dest.writeString(this.project);
		dest.writeString(this.reviews);
		dest.writeString(this.catalog);
		dest.writeParcelable(this.banner, flags);
		dest.writeInt(this.isMapsEnabled ? 1 : 0);
	}
}
