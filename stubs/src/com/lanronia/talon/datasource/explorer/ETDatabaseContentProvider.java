/*
 * Stand-in for the Talon datasource explorer: the tree of a connected PostgreSQL database,
 * its schemas, and their tables, views, procedures and functions, read from the server.
 */
package com.lanronia.talon.datasource.explorer;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.Function;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Procedure;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.View;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.ETDatasource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class ETDatabaseContentProvider implements IETDBContentProvider, ITreeContentProvider {

	private static final String DATABASE_SQL = "SELECT current_database(), 'DATABASE'"; //$NON-NLS-1$

	private static final String SCHEMAS_SQL = "SELECT schema_name, 'SCHEMA' FROM information_schema.schemata" //$NON-NLS-1$
			+ " WHERE schema_name <> 'information_schema' AND schema_name NOT LIKE 'pg\\_%' ORDER BY 1"; //$NON-NLS-1$

	private static final String OBJECTS_SQL = "SELECT table_name, CASE table_type WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END" //$NON-NLS-1$
			+ " FROM information_schema.tables WHERE table_schema = ? UNION SELECT routine_name, routine_type" //$NON-NLS-1$
			+ " FROM information_schema.routines WHERE routine_schema = ? AND routine_type IS NOT NULL ORDER BY 2, 1"; //$NON-NLS-1$

	private final ETDatasource datasource;

	private ETTreeNode[] roots;

	public ETDatabaseContentProvider(ETDatasource datasource) {
		this.datasource = datasource;
	}

	public ETDatasource getDatasource() {
		return datasource;
	}

	public ServerIdentifier getNativeDatasource() {
		return datasource.getServerIdentifier();
	}

	public String getConsumerPath(IETTreeNode node) {
		ETTreeNode parent = ((ETTreeNode) node).getParent();
		return (parent == null) ? node.getName() : getConsumerPath(parent) + "/" + node.getName(); //$NON-NLS-1$
	}

	/**
	 * The database node.
	 */
	public Object[] getElements(Object input) {
		if (roots == null)
			roots = load(null);
		return roots;
	}

	public Object[] getChildren(Object parent) {
		ETTreeNode node = (ETTreeNode) parent;
		if (node.children == null)
			node.children = load(node);
		return node.children;
	}

	public Object getParent(Object element) {
		return ((ETTreeNode) element).getParent();
	}

	public boolean hasChildren(Object element) {
		ETElementTypeEnum type = ((ETTreeNode) element).getElementType();
		return type == ETElementTypeEnum.DATABASE || type == ETElementTypeEnum.SCHEMA;
	}

	private ETTreeNode[] load(ETTreeNode parent) {
		List<ETTreeNode> nodes = new ArrayList<ETTreeNode>();
		if (datasource.isConnected() && (parent == null || hasChildren(parent))) {
			try (Connection connection = getNativeDatasource().getConnection()) {
				String sql = (parent == null) ? DATABASE_SQL : parent.getElementType() == ETElementTypeEnum.DATABASE ? SCHEMAS_SQL : OBJECTS_SQL;
				PreparedStatement statement = connection.prepareStatement(sql);
				if (sql == OBJECTS_SQL) {
					statement.setString(1, parent.getName());
					statement.setString(2, parent.getName());
				}
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					ETElementTypeEnum type = ETElementTypeEnum.valueOf(rs.getString(2));
					nodes.add(new ETTreeNode(this, parent, rs.getString(1), type, createObject(parent, rs.getString(1), type)));
				}
			} catch (SQLException e) {
				ETLogFactory.getLog(null, ETDatabaseContentProvider.class).error(e, e);
			}
		}
		return nodes.toArray(new ETTreeNode[nodes.size()]);
	}

	private static Object createObject(ETTreeNode schema, String name, ETElementTypeEnum type) {
		switch (type) {
		case TABLE:
			return new Table(new ObjectIdentifier(schema.getName(), name, EnumObjectType.TABLE));
		case VIEW:
			return new View(new ObjectIdentifier(schema.getName(), name, EnumObjectType.VIEW));
		case PROCEDURE:
			return new Procedure(new ObjectIdentifier(schema.getName(), name, EnumObjectType.PROCEDURE));
		case FUNCTION:
			return new Function(new ObjectIdentifier(schema.getName(), name, EnumObjectType.FUNCTION));
		default:
			return null;
		}
	}
}
