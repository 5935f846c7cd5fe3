/* Stand-in for the Talon database object library: hands out the population of a database object on a server. */
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;

public final class PopulationManager {

	private PopulationManager() {
	}

	public static DBPopulation getDBPopulation(ServerIdentifier server, ObjectIdentifier identifier) {
		return new DBPopulation(server, identifier);
	}
}
