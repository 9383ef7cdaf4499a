// Stand-in: CSMaster base SDK, role-data actions.
package com.cs.master.contacts;

public enum CSMasterGameAction {
    CREATE_ROLE
}
