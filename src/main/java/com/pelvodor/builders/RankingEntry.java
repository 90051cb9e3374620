package com.pelvodor.builders;

/**
 * One row of the friends ranking: name, ids, Facebook name and game counts.
 */
public final class RankingEntry {
	String name;
	String id;
	int total;
	int wins;
	String facebookId;
	String facebookName;
	
	public RankingEntry(AmigosActivity activity,String name,String id,int total,int wins,String facebookId,String facebookName) {
		
		this.name=name;
		this.id=id;
		this.total=total;
		this.wins=wins;
		this.facebookId=facebookId;
		this.facebookName=facebookName;
	}
}
