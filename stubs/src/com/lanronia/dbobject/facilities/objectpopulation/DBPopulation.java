/*
 * Stand-in for the Talon database object library: loads from the live server what the
 * translator requests into a model object: the columns of a table or view, with the column
 * properties that the COLUMN sub-translator requests, or the parameters of a procedure or
 * function, in the server's order.
 */
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.core.Executable;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.ColumnsContainer;
import com.lanronia.dbobject.generic.DatatypeContainer;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.dbobject.generic.ParameterContainer;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumParameterProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class DBPopulation {

	// numeric_precision is shown for decimal types only; integer and float types count it in bits
	private static final String COLUMNS_SQL = "SELECT column_name, data_type, character_maximum_length," //$NON-NLS-1$
			+ " CASE WHEN numeric_precision_radix = 10 THEN numeric_precision END, CASE WHEN numeric_precision_radix = 10 THEN numeric_scale END," //$NON-NLS-1$
			+ " is_nullable = 'YES', column_default FROM information_schema.columns" //$NON-NLS-1$
			+ " WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position"; //$NON-NLS-1$

	private static final String PARAMETERS_SQL = "SELECT coalesce(p.parameter_name, '$' || p.ordinal_position), p.data_type, p.character_maximum_length," //$NON-NLS-1$
			+ " CASE WHEN p.numeric_precision_radix = 10 THEN p.numeric_precision END, CASE WHEN p.numeric_precision_radix = 10 THEN p.numeric_scale END," //$NON-NLS-1$
			+ " p.parameter_mode FROM information_schema.parameters p JOIN information_schema.routines r" //$NON-NLS-1$
			+ " ON r.specific_schema = p.specific_schema AND r.specific_name = p.specific_name" //$NON-NLS-1$
			+ " WHERE r.routine_schema = ? AND r.routine_name = ? ORDER BY p.specific_name, p.ordinal_position"; //$NON-NLS-1$

	private final ServerIdentifier server;

	private final ObjectIdentifier identifier;

	private Translator translator;

	private volatile PreparedStatement statement;

	private volatile boolean cancelled = false;

	DBPopulation(ServerIdentifier server, ObjectIdentifier identifier) {
		this.server = server;
		this.identifier = identifier;
	}

	public void setTranslator(Translator translator) {
		this.translator = translator;
	}

	/**
	 * Returns the load of what the translator requests into the given object, or
	 * <CODE>null</CODE> when it requests nothing that the object has.
	 */
	public Executable populateExisting(final ObjectRoot object, EnumPopulationType populationType) {
		final Translator objectTranslator = (translator != null) ? translator
				: FactoryTranslator.create(server.getServerType(), server.getServerVersion(), identifier.getType());
		final boolean columns = object instanceof ColumnsContainer
				&& (isRequested(objectTranslator, EnumTableProperties.Columns) || isRequested(objectTranslator, EnumViewProperties.Columns));
		final boolean parameters = object instanceof ParameterContainer
				&& (isRequested(objectTranslator, EnumProcedureProperties.Parameters) || isRequested(objectTranslator, EnumFunctionProperties.Parameters));
		if (!columns && !parameters)
			return null;
		return new Executable() {
			public void execute() {
				try (Connection connection = server.getConnection()) {
					if (columns)
						loadColumns(connection, (ColumnsContainer) object, objectTranslator.getSubTranslator(EnumObjectType.COLUMN));
					else
						loadParameters(connection, (ParameterContainer) object, objectTranslator.getSubTranslator(EnumObjectType.PARAMETER));
				} catch (SQLException e) {
					throw new IllegalStateException(e);
				} finally {
					statement = null;
				}
			}
		};
	}

	/**
	 * Stops a load in flight; the model object keeps what it had.
	 */
	public void cancel() {
		cancelled = true;
		PreparedStatement running = statement;
		if (running != null) {
			try {
				running.cancel();
			} catch (SQLException e) {
				// the statement has finished already
			}
		}
	}

	private void loadColumns(Connection connection, ColumnsContainer container, Translator columnTranslator) throws SQLException {
		List<Column> loaded = new ArrayList<Column>();
		ResultSet rs = query(connection, COLUMNS_SQL);
		while (rs.next() && !cancelled) {
			Column column = new Column(new ObjectIdentifier(identifier.getSchema(), rs.getString(1), EnumObjectType.COLUMN));
			if (isRequested(columnTranslator, EnumColumnProperties.Datatype))
				readDatatype(column, rs);
			if (isRequested(columnTranslator, EnumColumnProperties.Nullable))
				column.setNullable(rs.getBoolean(6));
			if (isRequested(columnTranslator, EnumColumnProperties.Default))
				column.setDefault(rs.getString(7));
			loaded.add(column);
		}
		if (!cancelled)
			container.setColumns(loaded);
	}

	private void loadParameters(Connection connection, ParameterContainer container, Translator parameterTranslator) throws SQLException {
		EList<Parameter> loaded = new BasicEList<Parameter>();
		ResultSet rs = query(connection, PARAMETERS_SQL);
		while (rs.next() && !cancelled) {
			Parameter parameter = new Parameter(new ObjectIdentifier(identifier.getSchema(), rs.getString(1), EnumObjectType.PARAMETER));
			if (isRequested(parameterTranslator, EnumParameterProperties.Datatype))
				readDatatype(parameter, rs);
			if (isRequested(parameterTranslator, EnumParameterProperties.Mode))
				parameter.setMode(rs.getString(6));
			loaded.add(parameter);
		}
		if (!cancelled)
			container.setParameters(loaded);
	}

	private ResultSet query(Connection connection, String sql) throws SQLException {
		statement = connection.prepareStatement(sql);
		statement.setString(1, identifier.getSchema());
		statement.setString(2, identifier.getName());
		return statement.executeQuery();
	}

	private static void readDatatype(DatatypeContainer container, ResultSet rs) throws SQLException {
		container.setDatatype(rs.getString(2));
		container.setLength((Integer) rs.getObject(3));
		container.setPrecision((Integer) rs.getObject(4));
		container.setScale((Integer) rs.getObject(5));
	}

	private static boolean isRequested(Translator translator, EnumTranslatorProperties property) {
		// with no translator, every property is loaded
		return translator == null || translator.getAllRequestedProperties().contains(property);
	}
}
