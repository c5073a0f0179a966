/*
 * Pairs the inherited status fields with a single public CommunityListItemBean result, which is
 * null until assigned.
 */
package tide.juyun.com.bean;

public class TopicUserInfoBean extends ResultBean {

    public CommunityListItemBean result;
}
