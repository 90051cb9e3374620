package com.pelvodor.builders;

/**
 * One row of the friends ranking: name, ids, photo and game counts.
 */
public final class RankingEntry {
	String name;
	String id;
	int total;
	int wins;
	String photoUrl;
	String facebookId;
	
	public RankingEntry(AmigosActivity activity,String name,String id,int total,int wins,String photoUrl,String facebookId) {
		
		this.name=name;
		this.id=id;
		this.total=total;
		this.wins=wins;
		this.photoUrl=photoUrl;
		this.facebookId=facebookId;
	}
}
