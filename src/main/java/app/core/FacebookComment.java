/*
 * Reads a Graph API comment object into typed fields in one pass at construction, using GraphUtils
 * helpers for each field. A tagged field and a parent field are handled specially: tags are turned
 * into strings, and a parent object, when present, is built into another FacebookComment through
 * create. That makes construction recursive along the parent chain, and the result is a linked
 * list of comments reachable through getParent. The fields use boxed types, so each can hold null,
 * and callers must check before unboxing.
 */
package app.core;

import com.facebook.model.GraphObject;

import java.util.List;

/**
 * Represents an individual comment.
 */
public class FacebookComment {
	/**
	 * These constants are the Graph API field names read by the constructor.
	 */
	private static final String KEY_CAN_COMMENT = "can_comment";
    private static final String KEY_CAN_REMOVE = "can_remove";
    private static final String KEY_COMMENT_COUNT = "comment_count";
    private static final String KEY_CREATED_TIME = "created_time";
    private static final String KEY_FROM = "from";
    private static final String KEY_ID = "id";
    private static final String KEY_LIKE_COUNT = "like_count";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_TAGS = "message_tags";
    private static final String KEY_PARENT = "parent";
    /**
     * KEY_ATTACHMENT is declared alongside the others.
     */
    private static final String KEY_ATTACHMENT = "attachment";
    private static final String KEY_USER_LIKES = "user_likes";
    
    private String commentId;
    private Boolean canComment;
    private Boolean canRemove;
    private Integer commentCount;
    /**
     * This holds whatever number GraphUtils.getLong returns for created_time.
     */
    private Long createdTime; 
    private FacebookUser from;
    private Integer likeCount;
    private String message;
    private List<String> messageTags;
    /**
     * This is null when the source object has no parent entry. Otherwise it is another comment
     * built from that entry.
     */
    private FacebookComment parent;
    private Boolean userLikes;

    private FacebookComment(GraphObject object ){
    	commentId = GraphUtils.getString(object, KEY_ID);
    	canComment = GraphUtils.getBoolean(object, KEY_CAN_COMMENT);
    	canRemove = GraphUtils.getBoolean(object, KEY_CAN_REMOVE);
    	commentCount = GraphUtils.getInteger(object, KEY_COMMENT_COUNT);
    	createdTime = GraphUtils.getLong(object, KEY_CREATED_TIME);
    	from = GraphUtils.getUser(object, KEY_FROM);
    	likeCount = GraphUtils.getInteger(object, KEY_LIKE_COUNT);
    	message = GraphUtils.getString(object, KEY_MESSAGE);
    	// Each tag element is kept as its whole toString form rather than a chosen field.
    	messageTags = GraphUtils.getList(object, KEY_MESSAGE_TAGS, new GraphUtils.GraphObjectConverter<String>(){public String convert(GraphObject object){return object.toString();}});
    	// The parent is fetched as a separate object first, so a missing entry yields a null
    	// parent instead of an empty comment. When one is present, recursion goes one level per
    	// ancestor.
    	GraphObject parentObj = GraphUtils.getGraphObject(object, KEY_PARENT);
    	if (parentObj != null)
    		parent = FacebookComment.create(parentObj);
    	userLikes = GraphUtils.getBoolean(object, KEY_USER_LIKES);
    }
    
    public static FacebookComment create(GraphObject object){
    	return new FacebookComment(object);
    }
    
	/**
	 * @return the commentId
	 */
	public String getId() {
		return commentId;
	}

	/**
	 * @return the canComment
	 */
	public Boolean getCanComment() {
		return canComment;
	}

	/**
	 * @return the canRemove
	 */
	public Boolean getCanRemove() {
		return canRemove;
	}

	/**
	 * @return the commentCount
	 */
	public Integer getCommentCount() {
		return commentCount;
	}

	/**
	 * @return the createdTime
	 */
	public Long getCreatedTime() {
		return createdTime;
	}

	/**
	 * @return the from
	 */
	public FacebookUser getFrom() {
		return from;
	}

	/**
	 * @return the likeCount
	 */
	public Integer getLikeCount() {
		return likeCount;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the messageTags
	 */
	public List<String> getMessageTags() {
		return messageTags;
	}

	/**
	 * @return the parent
	 */
	public FacebookComment getParent() {
		return parent;
	}

	/**
	 * @return the userLikes
	 */
	public Boolean getUserLikes() {
		return userLikes;
	}    
}
