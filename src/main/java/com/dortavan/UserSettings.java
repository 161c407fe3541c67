/*
 * Realm-stored record of user settings: a display name, a sort key string, a sync flag, a page
 * size, five letter-named indexes, a sort index and ten letter-named boolean options. A new object
 * starts with sync off and all ten options on. enableAllOptions turns the options back on, and
 * resetIndexes zeroes every integer setting. The update, is...Enabled and ...Value methods are
 * one-line wrappers over the plain setters and getters. Because this is a RealmObject, changes to
 * a managed instance have to happen inside a Realm write transaction.
 */
package com.dortavan;

import io.realm.RealmObject;

@SuppressWarnings("WeakerAccess")
public class UserSettings extends RealmObject {

    /**
     * Written only by setDisplayNameTrimmed, which stores the value trimmed.
     */
    private String displayName;

    private String sortKey;

    private boolean syncEnabled;

    /**
     * The page size and the indexes O to S are zeroed together with sortIndex by resetIndexes.
     */
    private int pageSize;
    private int indexO;
    private int indexP;
    private int indexQ;
    private int indexR;
    private int indexS;
    private int sortIndex;

    /**
     * Ten option flags. The constructor and enableAllOptions set every one of them, C through L,
     * but only G, H, K and L have getters and update methods in this class.
     */
    private boolean optionC;
    private boolean optionD;
    private boolean optionE;
	private boolean optionF;
    private boolean optionG;
    private boolean optionH;
    private boolean optionI;
    private boolean optionJ;
    private boolean optionK;
    private boolean optionL;

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    public UserSettings() {
        // Fresh-object defaults: sync off and every option on. The integers start at 0 and the
        // strings at null, as Java's field defaults give.
        setSyncEnabled(false);
        setOptionC(true);
        setOptionD(true);
        setOptionE(true);
        setOptionF(true);
        setOptionG(true);
        setOptionH(true);
        setOptionI(true);
        setOptionJ(true);
        setOptionK(true);
        setOptionL(true);
    }

    public void enableAllOptions() {
        // Sets the same option values as the constructor and leaves sync, the name strings and the
        // integers untouched.
        setOptionC(true);
        setOptionD(true);
        setOptionE(true);
        setOptionF(true);
        setOptionG(true);
        setOptionH(true);
        setOptionI(true);
        setOptionJ(true);
        setOptionK(true);
        setOptionL(true);
    }

    public void resetIndexes() {
        // Zeroes all seven integer settings: the page size, the five indexes and the sort index.
        updatePageSize(0);
        updateIndexP(0);
        updateIndexQ(0);
        updateIndexO(0);
        updateIndexR(0);
        updateIndexS(0);
        updateSortIndex(0);
    }

    public void updateDisplayName(String s) {
        setDisplayName(s);
    }

    /**
     * Pass-through to isSyncEnabled; updateSyncEnabled below is the matching pass-through to
     * setSyncEnabled.
     */
    public boolean isSyncEnabledNow() {
        return isSyncEnabled();
    }

    public void updateSyncEnabled(boolean b) {
        setSyncEnabled(b);
    }

    /**
     * Each ...Value getter and update... setter from here on delegates to the plain accessor of
     * the same field.
     */
    public int getPageSizeValue() {
        return getPageSize();
    }

    @SuppressWarnings("unused")
    public void updatePageSize(int i) {
        this.setPageSize(i);
    }

    public int getIndexOValue() {
        return getIndexO();
    }

    public void updateIndexO(int i) {
        this.setIndexO(i);
    }

    public int getIndexPValue() {
        return getIndexP();
    }

    public void updateIndexP(int i) {
        this.setIndexP(i);
    }

    public int getIndexQValue() {
        return getIndexQ();
    }

    public void updateIndexQ(int i) {
        this.setIndexQ(i);
    }

    public int getIndexRValue() {
        return getIndexR();
    }

    public void updateIndexR(int i) {
        this.setIndexR(i);
    }

    public int getIndexSValue() {
        return getIndexS();
    }

    public void updateIndexS(int i) {
        this.setIndexS(i);
    }

    public int getSortIndexValue() {
        // Returns sortIndex, read through getSortKey.
        return getSortKey();
    }

    public void updateSortIndex(int i) {
        this.setSortIndex(i);
    }

    /**
     * The option wrappers cover only G, H, K and L; the remaining flags can only be written
     * through their setters.
     */
    public boolean isOptionGEnabled() {
        return isOptionG();
    }

    public void updateOptionG(boolean b) {
        this.setOptionG(b);
    }

    public boolean isOptionHEnabled() {
        return isOptionH();
    }

    public void updateOptionH(boolean b) {
        this.setOptionH(b);
    }

    public boolean isOptionKEnabled() {
        return isOptionK();
    }

    public void updateOptionK(boolean b) {
        this.setOptionK(b);
    }

    public boolean isOptionLEnabled() {
        return isOptionL();
    }

    public void updateOptionL(boolean b) {
        this.setOptionL(b);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////
    public String getDisplayName() {
        return displayName;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setters
    ///////////////////////////////////////////////////////////////////////////
    public void setDisplayNameTrimmed(String displayName) {
        // trim is called on the argument, so null throws NullPointerException. Leading and
        // trailing whitespace is removed, so "  abc " is stored as "abc".
        this.displayName = displayName.trim();
    }

	public int getSortKey() {
		return sortIndex;
	}

	public void setDisplayName(String displayName) {
		this.sortKey = displayName;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setIndexO(int indexO) {
		this.indexO = indexO;
	}

	public void setIndexP(int indexP) {
		this.indexP = indexP;
	}

	public void setIndexQ(int indexQ) {
		this.indexQ = indexQ;
	}

	public void setIndexR(int indexR) {
		this.indexR = indexR;
	}

	public void setIndexS(int indexS) {
		this.indexS = indexS;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	///////////////////////////////////////////////////////////////////////////
	// Options
	///////////////////////////////////////////////////////////////////////////
	public void setOptionC(boolean optionC) {
		// Option setters; the constructor and enableAllOptions go through these rather than
		// assigning the fields directly.
		this.optionC = optionC;
	}

	public void setOptionD(boolean optionD) {
		this.optionD = optionD;
	}

	public void setOptionE(boolean optionE) {
		this.optionE = optionE;
	}

	public void setOptionF(boolean optionF) {
		this.optionF = optionF;
	}

	public void setOptionG(boolean optionG) {
		this.optionG = optionG;
	}

	public void setOptionH(boolean optionH) {
		this.optionH = optionH;
	}

	public void setOptionI(boolean optionI) {
		this.optionI = optionI;
	}

	public void setOptionJ(boolean optionJ) {
		this.optionJ = optionJ;
	}

	public void setOptionK(boolean optionK) {
		this.optionK = optionK;
	}

	public void setOptionL(boolean optionL) {
		this.optionL = optionL;
	}

	///////////////////////////////////////////////////////////////////////////
	// Getters
	///////////////////////////////////////////////////////////////////////////
	public boolean isSyncEnabled() {
		// Only sync and options G, H, K and L can be read back; the other option flags have no
		// getter.
		return syncEnabled;
	}

	public boolean isOptionG() {
		return optionG;
	}

	public boolean isOptionH() {
		return optionH;
	}

	public boolean isOptionK() {
		return optionK;
	}

	public boolean isOptionL() {
		return optionL;
	}

	/**
	 * Raw integer getters, which the ...Value wrappers above call.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public int getIndexO() {
		return indexO;
	}

	public int getIndexP() {
		return indexP;
	}

	public int getIndexQ() {
		return indexQ;
	}

	public int getIndexR() {
		return indexR;
	}

	public int getIndexS() {
		return indexS;
	}
}
