/*
 * Holds one Facebook Graph feed post parsed from a GraphObject, with nested value types for tags,
 * properties and actions and an enum of feed filter labels. The private constructor, reached only
 * through fromGraphObject, reads every field once through GraphUtils. After that the getters
 * return the stored values; the class has no setters. Lists are built by passing small converter
 * callbacks to GraphUtils, which turn each child object into a PostAction, PostProperty,
 * FacebookComment, GraphLike, MessageTag or FacebookUser.
 */
package app.core;

import android.util.Pair;

import com.facebook.model.GraphObject;

import java.util.List;

public class FeedPost {

	/**
	 * Keys for reading the post's own fields. KEY_NAME and KEY_LINK are also reused for the fields
	 * inside action and property child objects.
	 */
	private static final String KEY_STORY = "story";
	private static final String KEY_CREATED_TIME = "created_time";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_FROM = "from";
	private static final String KEY_IS_HIDDEN = "is_hidden";
	private static final String KEY_LINK = "link";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_MESSAGE_TAGS = "message_tags";
	private static final String KEY_ACTIONS = "actions";
	private static final String KEY_APPLICATION = "application";
	private static final String KEY_NAME = "name";
	private static final String KEY_OBJECT_ID = "object_id";
	private static final String KEY_CAPTION = "caption";
	private static final String KEY_COMMENTS = "comments";
	private static final String KEY_PICTURE = "picture";
	private static final String KEY_ICON = "icon";
	private static final String KEY_STORY_TAGS = "story_tags";
	private static final String KEY_TO = "to";
	private static final String KEY_PLACE = "place";
	private static final String KEY_TYPE = "type";
	private static final String KEY_LIKES = "likes";
	private static final String KEY_PROPERTIES = "properties";
	private static final String KEY_SHARES = "shares";
	private static final String KEY_UPDATED_TIME = "updated_time";
	private static final String KEY_WITH_TAGS = "with_tags";
	private static final String KEY_ID = "id";
	private static final String KEY_SOURCE = "source";
	private static final String KEY_STATUS_TYPE = "status_type";

	/**
	 * Numbers and flags are boxed, so any field can hold null; what GraphUtils returns for each
	 * key decides the stored value.
	 */
	private List<PostAction> actions;
	private AppInfo application;
	private String caption;
	private List<FacebookComment> comments;
	private List<GraphLike> likes;
	private Long createdTime;
	private String description;
	private FacebookUser from;
	private String icon;
	private String id;
	private Boolean isHidden;
	private String link;
	private String message;
	private List<MessageTag> messageTags;
	private String name;
	private String objectId;
	private String picture;
	private GraphPlace place;
	private List<PostProperty> properties;
	private Integer shares;
	private String source;
	private String statusType;
	private String story;
	private List<MessageTag> storyTags;
	private List<FacebookUser> to;
	private String type;
	private Long updatedTime;
	private List<FacebookUser> withTags;

	private FeedPost(GraphObject graphObject) {
		// Actions use the plain getList overload, and each child object yields a name and a link.
		actions = GraphUtils
				.getList(graphObject, KEY_ACTIONS, new GraphUtils.GraphObjectConverter<PostAction>() {
					@Override
					public PostAction convert(GraphObject actionObject) {
						String name = GraphUtils.getString(actionObject, KEY_NAME);
						String link = GraphUtils.getString(actionObject, KEY_LINK);
						return new PostAction(name, link);
					}
				});
		// Application and place are single nested objects rather than lists, and each is handed to
		// its own factory.
		application = AppInfo.fromObject(GraphUtils.getGraphObject(graphObject, KEY_APPLICATION));
		caption = GraphUtils.getString(graphObject, KEY_CAPTION);
		// Comments, likes, to and with_tags pass an extra "data" key to GraphUtils.getList, unlike
		// actions and properties, which use the plain overload.
		comments = GraphUtils.getList(graphObject, KEY_COMMENTS, "data",
				new GraphUtils.GraphObjectConverter<FacebookComment>() {
					@Override
					public FacebookComment convert(GraphObject commentObject) {
						return FacebookComment.create(commentObject);
					}
				});
		likes = GraphUtils.getList(graphObject, KEY_LIKES, "data",
				new GraphUtils.GraphObjectConverter<GraphLike>() {
					@Override
					public GraphLike convert(GraphObject likeObject) {
						return GraphLike.fromObject(likeObject);				
					}
				});
		// Both timestamps are stored as Long values from getLong, not as the raw strings.
		createdTime = GraphUtils.getLong(graphObject, KEY_CREATED_TIME);
		description = GraphUtils.getString(graphObject, KEY_DESCRIPTION);
		from = GraphUtils.getUser(graphObject, KEY_FROM);
		icon = GraphUtils.getString(graphObject, KEY_ICON);
		id = GraphUtils.getString(graphObject, KEY_ID);
		isHidden = GraphUtils.getBoolean(graphObject, KEY_IS_HIDDEN);
		link = GraphUtils.getString(graphObject, KEY_LINK);
		message = GraphUtils.getString(graphObject, KEY_MESSAGE);
		// Message tags and story tags go through getTagList rather than getList, and each tag
		// object becomes a MessageTag.
		messageTags = GraphUtils.getTagList(graphObject, KEY_MESSAGE_TAGS,
				new GraphUtils.GraphObjectConverter<MessageTag>() {
					@Override
					public MessageTag convert(GraphObject tagObject) {
						return MessageTag.fromGraphObject(tagObject);
					}
				});
		name = GraphUtils.getString(graphObject, KEY_NAME);
		objectId = GraphUtils.getString(graphObject, KEY_OBJECT_ID);
		picture = GraphUtils.getString(graphObject, KEY_PICTURE);
		place = GraphPlace.fromObject(GraphUtils.getGraphObject(graphObject, KEY_PLACE));
		// Each property pairs its name with the value stored under "text".
		properties = GraphUtils.getList(graphObject, KEY_PROPERTIES, new GraphUtils.GraphObjectConverter<PostProperty>() {
			@Override
			public PostProperty convert(GraphObject propObject) {
				String name = GraphUtils.getString(propObject, KEY_NAME);
				String text = GraphUtils.getString(propObject, "text");
				return new PostProperty(name, text);
			}

		});
		shares = GraphUtils.getInteger(graphObject, KEY_SHARES);
		source = GraphUtils.getString(graphObject, KEY_SOURCE);
		statusType = GraphUtils.getString(graphObject, KEY_STATUS_TYPE);
		story = GraphUtils.getString(graphObject, KEY_STORY);
		storyTags = GraphUtils.getTagList(graphObject, KEY_STORY_TAGS,
				new GraphUtils.GraphObjectConverter<MessageTag>() {
					@Override
					public MessageTag convert(GraphObject tagObject) {
						return MessageTag.fromGraphObject(tagObject);
					}
				});
		// Recipients and with-tags both turn each entry into a user through GraphUtils.toUser.
		to = GraphUtils.getList(graphObject, KEY_TO, "data",
				new GraphUtils.GraphObjectConverter<FacebookUser>() {
					@Override
					public FacebookUser convert(GraphObject userObject) {
						return GraphUtils.toUser(userObject);
					}				
				});
		type = GraphUtils.getString(graphObject, KEY_TYPE);
		updatedTime = GraphUtils.getLong(graphObject, KEY_UPDATED_TIME);
		withTags = GraphUtils.getList(graphObject, KEY_WITH_TAGS, "data",
				new GraphUtils.GraphObjectConverter<FacebookUser>() {
					@Override
					public FacebookUser convert(GraphObject userObject) {
						return GraphUtils.toUser(userObject);
					}
				});
	}

	/**
	 * The only way to build a post; every call parses a fresh instance from the given object.
	 */
	public static FeedPost fromGraphObject(GraphObject graphObject) {
		return new FeedPost(graphObject);
	}
	
	public List<PostAction> getActions() {
		return actions;
	}
	
	public AppInfo getApplication() {
		return application;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public List<FacebookComment> getComments() {
		return comments;
	}
	
	public List<GraphLike> getLikes() {
		return likes;
	}
	
	public Long getCreatedTime() {
		return createdTime;
	}
	
	public String getDescription() {
		return description;
	}
	
	public FacebookUser getFrom() {
		return from;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getId() {
		return id;
	}
	
	public Boolean getIsHidden() {
		return isHidden;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getMessage() {
		return message;
	}
	
	public List<MessageTag> getMessageTags() {
		return messageTags;
	}
	
	public String getName() {
		return name;
	}
	
	public String getObjectId() {
		return objectId;
	}
	
	public String getPicture() {
		return picture;
	}
	
	public GraphPlace getPlace() {
		return place;
	}
	
	public List<PostProperty> getProperties() {
		return properties;
	}
	
	public Integer getShares() {
		return shares;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getStatusType() {
		return statusType;
	}
	
	public String getStory() {
		return story;
	}
	
	public List<MessageTag> getStoryTags() {
		return storyTags;
	}
	
	public List<FacebookUser> getTo() {
		return to;
	}
	
	public String getType() {
		return type;
	}
	
	public Long getUpdatedTime() {
		return updatedTime;
	}
	
	public List<FacebookUser> getWithTags() {
		return withTags;
	}
	
	/**
	 * Built only through fromGraphObject. Offset and length are boxed Integers, so they can hold
	 * null just as the string fields can.
	 */
	public static class MessageTag {
		private String id;
		private String name;
		private Integer offset;
		private Integer length;
		private String type;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Integer getOffset() {
			return offset;
		}

		public Integer getLength() {
			return length;
		}

		public String getType() {
			return type;
		}

		public static MessageTag fromGraphObject(GraphObject graphObject) {
			return new MessageTag(graphObject);
		}

		/**
		 * Reads five keys straight from the given tag object, with no nested lists.
		 */
		private MessageTag(GraphObject graphObject) {
			id = GraphUtils.getString(graphObject, "id");
			name = GraphUtils.getString(graphObject, "name");
			offset = GraphUtils.getInteger(graphObject, "offset");
			length = GraphUtils.getInteger(graphObject, "length");
			type = GraphUtils.getString(graphObject, "type");
		}
	}

	/**
	 * Each constant carries a label string: ALL maps to "feed", and the others use their own name
	 * in lowercase.
	 */
	public enum FeedFilter {
		ALL("feed"),
		LINKS("links"),
		POSTS("posts"),
		STATUSES("statuses"),
		TAGGED("tagged");

		private String label;

		FeedFilter(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * Keeps name and text in Pair's public first and second fields, so equality and hashing come
	 * from Pair.
	 */
	public static class PostProperty extends Pair<String, String> {
		public PostProperty(String first, String second) {
			super(first, second);
		}

		public String getName() {
			return first;
		}

		public String getText() {
			return second;
		}
	}

	/**
	 * Same Pair-based shape as PostProperty, except that the second value is read as a link.
	 */
	public static class PostAction extends Pair<String, String> {

		public PostAction(String first, String second) {
			super(first, second);
		}

		public String getName() {
			return first;
		}

		public String getLink() {
			return second;
		}
	}
}
