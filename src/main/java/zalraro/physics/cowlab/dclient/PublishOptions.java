package zalraro.physics.cowlab.dclient;

/**
 * <p>Description: Remembers the account and group last published, so that the
 * next publish dialog can start with them. Both are null until set.</p>
 */

public class PublishOptions
{
	private static final PublishOptions instance = new PublishOptions();

	private String accountId;

	private String groupId;

	public static PublishOptions getInstance ()
	{
		return instance;
	}

	public String getAccountId ()
	{
		return accountId;
	}

	public void setAccountId (String accountId)
	{
		this.accountId = accountId;
	}

	public String getGroupId ()
	{
		return groupId;
	}

	public void setGroupId (String groupId)
	{
		this.groupId = groupId;
	}
}
