/*
 * Builds the grid that the object overview shows for one selected database object: a header row,
 * then one row per column of a table, view or other column container, or one row per parameter of
 * a procedure, function or other parameter container. run() does all its work inside
 * ETTransactionUtil.execTransaction. It resolves the consumer tree node's model object and content
 * provider, creates a QuoteName and a fresh descriptor, then dispatches on the container type.
 * Each populate method first loads the child objects from the database when needed. It then reads
 * each requested translator property from each child through a reflective "get" + property-name
 * getter and stores the headers and rows on the descriptor. The population field holds the running
 * DBPopulation so that onCancel can stop it.
 */
package com.lanronia.talon.objectoverview.core.commands;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbconnection.QuoteNameFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.core.DatatypeProvider;
import com.lanronia.dbobject.core.Executable;
import com.lanronia.dbobject.core.FactoryDatatypeProvider;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.ColumnsContainer;
import com.lanronia.dbobject.generic.DatatypeContainer;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.Function;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.dbobject.generic.ParameterContainer;
import com.lanronia.dbobject.generic.Procedure;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.View;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumParameterProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;
import com.lanronia.talon.core.commands.ETRunnableDBCommand;
import com.lanronia.talon.core.commands.IETDBCommand;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.utils.ETTransactionUtil;
import com.lanronia.talon.objectoverview.ETMessages;
import com.lanronia.talon.objectoverview.ETObjectOverviewPlugin;
import com.lanronia.talon.objectoverview.ui.views.ETObjectDescriptor;
import com.lanronia.talon.objectoverview.ui.views.IETObjectDescriptor;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.eclipse.emf.common.util.EList;

/**
 * This command is used to retrieve all the information that
 * is setup on the ETObjectOverview view.
 * 
 *
 */
public class ETPopulateObjectOverview extends ETRunnableDBCommand implements IETDBCommand, IETPopulateObjectOverview {
	
	/**
	 * Every failure in this command is logged at debug level and swallowed, so callers never see
	 * an exception.
	 */
	private static Log log = ETLogFactory.getLog(ETObjectOverviewPlugin.getDefault(), ETPopulateObjectOverview.class);
		
	/**
	 * Replaced on each run that gets past the connection and model checks; an early return leaves
	 * the previous descriptor, or null, in place.
	 */
	private IETObjectDescriptor objectDescriptor;

	/**
	 * Set by populateExistingObject and reset to null in run's finally block, so it is non-null
	 * only while a populate method is running.
	 */
	private DBPopulation population;
	
	//model object that the command is working with
	private ObjectRoot objectRoot;
	
	/**
	 * Built from the native datasource on each run before either populate method, and used only
	 * when formatting datatype cells.
	 */
	private QuoteName quoteName;
	
	//flag determines if the command triggers the model
	//refresh or just populate shown on the view
	private boolean refreshModel = false;
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.objectoverview.core.commands.IETPopulateObjectOverview#run()
	 */
	public void run() {
		Runnable transaction = new Runnable() {
			@SuppressWarnings("synthetic-access")
			public void run() {
				// A consumer that is not a tree node becomes null, which makes the check below
				// return early.
				IETTreeNode consumer = (getConsumer() instanceof IETTreeNode) ? (IETTreeNode) getConsumer() : null;
	 			try {
	 				// With no provider, no tree-node consumer or no open connection, the run ends
	 				// quietly and builds no descriptor.
	 				if (getProvider() == null || consumer == null || !getProvider().isConnected()) {
						return;
					}
	 				
					// The node's model data must be an ObjectRoot; anything else ends the run
					// without a descriptor.
					objectRoot = (consumer.getModelElement() != null && consumer.getModelElement().getData() instanceof ObjectRoot) ? (ObjectRoot) consumer.getModelElement().getData() :  null;
					IETDBContentProvider provider = (consumer.getContentProvider() instanceof IETDBContentProvider) ? (IETDBContentProvider) consumer.getContentProvider() : null;
					if (objectRoot == null || provider == null) {
						return;
					}
					// The native datasource supplies the server type and version that choose every
					// translator and the datatype formatter.
					ServerIdentifier nativeDatasource = provider.getNativeDatasource();
	                quoteName = QuoteNameFactory.create(nativeDatasource);
					objectDescriptor = new ETObjectDescriptor(consumer);
	 				try {
						// A column container is checked first, so it wins over the parameter
						// branch. Any other object type gets a new descriptor with neither
						// metadata nor data.
						if (objectRoot instanceof ColumnsContainer) {
							populateColumnsContainer(objectRoot, nativeDatasource);
						}
						else if (objectRoot instanceof ParameterContainer) {
							populateParameterContainer(objectRoot, nativeDatasource);
						}
	 				}
	 				finally {
		 				// Cleared even when populating throws, so a later onCancel cannot cancel a
		 				// finished population.
		 				population = null;
	 				}
				}
				catch(Exception e) {
	            	// The wrapped cause is logged when present, for example the target exception
	            	// of a failed reflective call.
	            	log.debug((e.getCause() != null) ? e.getCause() : e , (e.getCause() != null) ? e.getCause() : e);
				}
			}
		};
	
		ETTransactionUtil.execTransaction(transaction);
	}

	public void onCancel() {
		// This only stops an active database load. The row loops stop separately by checking
		// isCancelled().
		if (population != null) {
			population.cancel();
		}
	}

	private void populateColumnsContainer(ObjectRoot objectRoot, ServerIdentifier nativeDatasource) throws Exception {

		// The column translator decides which properties become grid columns. The LOB storage
		// properties and Unused are removed, so they are neither shown as headers nor read from
		// columns.
		Translator columnTranslator = FactoryTranslator.create(nativeDatasource.getServerType(), nativeDatasource.getServerVersion(), EnumObjectType.COLUMN);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBCache);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBChunk);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBColumn);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBEnableStorageInRow);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBLogging);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBPercentVersion);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBReads);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBStorage);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBTablespace);
		columnTranslator.clearRequestedProperty(EnumColumnProperties.Unused);
		// Columns are fetched only when the model holds none or a refresh was requested; otherwise
		// the cached columns are shown.
		if (((ColumnsContainer) objectRoot).getColumns().isEmpty() || refreshModel) {		
			// The container's own translator has every property cleared except Columns, so the
			// load fetches only the column list. The reduced column translator is attached as a
			// sub-translator so each column is read with that same property set.
			Translator columnContainerTranslator = FactoryTranslator.create(nativeDatasource.getServerType(), nativeDatasource.getServerVersion(), objectRoot.getObjectIdentifier().getType());
			columnContainerTranslator.clearAllRequestedProperties();
			if (objectRoot instanceof Table) {
				columnContainerTranslator.setRequestedProperty(EnumTableProperties.Columns);
			}
			else if (objectRoot instanceof View) {
				columnContainerTranslator.setRequestedProperty(EnumViewProperties.Columns);
			}
			columnContainerTranslator.addSubTranslator(EnumObjectType.COLUMN, columnTranslator);	
			populateExistingObject(nativeDatasource, objectRoot, EnumPopulationType.ATTRIBUTES, columnContainerTranslator);
		}
		Collection<Column> list = null;
		// After a cancel the list stays null. The headers are still published below, but no data
		// is set.
		if (!isCancelled()) {
			list = ((ColumnsContainer) objectRoot).getColumns();
		}
		StringBuffer stringBuffer = new StringBuffer();
		EnumTranslatorProperties translatorProperty = null;
		Iterator<EnumTranslatorProperties> requestedPropertiesIter = null;
		// This one set gives both the header order and the cell order, because each row walks the
		// same set again.
		Set<EnumTranslatorProperties> requestedProperties = columnTranslator.getAllRequestedProperties();
		
		List<Object> tmpRowData = new LinkedList<Object>();
		List<Object> tmpColHeader = new LinkedList<Object>();
		// The first header is a localized name column, which matches the name cell that starts
		// every row.
		tmpColHeader.add(ETMessages.getString("ETPopulateObjectOverview.0")); //$NON-NLS-1$
		for (requestedPropertiesIter = requestedProperties.iterator(); requestedPropertiesIter.hasNext();) {
			translatorProperty = requestedPropertiesIter.next();
			tmpColHeader.add(translatorProperty);
		}
		
		// Metadata is set before the null-list return, so a cancelled run still shows headers.
		this.objectDescriptor.setMetadata(tmpColHeader.toArray());	
				
		translatorProperty = null;
		requestedPropertiesIter = null;
		
		if (list == null) {
			return;
		}
		
		List<Object> tmpObjectProperties = new LinkedList<Object>();
		Column element;
		// A cancel stops both loops. A row cut short by the inner check is still added, with fewer
		// cells than headers.
		for (Iterator<Column> collectionIter = list.iterator(); collectionIter.hasNext() && !isCancelled(); ) {
			element = collectionIter.next();
			tmpRowData.add(element.getObjectIdentifier().getName());
			for (requestedPropertiesIter = requestedProperties.iterator(); requestedPropertiesIter.hasNext() && !isCancelled();) {
				translatorProperty = requestedPropertiesIter.next();
				Object retValue = null;
				try {
					Method getter = element.getClass().getMethod(stringBuffer.append("get").append(translatorProperty.toString()).toString(), (Class[]) null); //$NON-NLS-1$
					getter.setAccessible(true);
					retValue = getter.invoke(element, (Object[]) null);
				} catch (Exception e) {
					// On failure the buffer is reset and this property gets an empty cell, so the
					// later cells stay under their headers.
					stringBuffer.setLength(0);
					tmpRowData.add("");
					log.debug((e.getCause() != null) ? e.getCause() : e , (e.getCause() != null) ? e.getCause() : e);
					continue;
				}
				// The Datatype cell is replaced by the dialect-formatted, lower-cased description
				// rather than the getter's raw value.
				if (translatorProperty.equals(EnumColumnProperties.Datatype)) {
					String datatypeDesc = getDatatypeDescription(element, nativeDatasource.getServerType());
					tmpRowData.add(datatypeDesc.toLowerCase());
				}
				else {
					// Null property values become empty strings, so every cell holds a non-null
					// value.
					tmpRowData.add((retValue != null) ? retValue : "");
				}
				stringBuffer.setLength(0);
			}
			// The row is copied into an array so the same list can be cleared and reused for the
			// next column.
			tmpObjectProperties.add(tmpRowData.toArray());
			tmpRowData.clear();
		}
		
		// The data is an array of Object[] rows whose cell order matches the metadata array.
		this.objectDescriptor.setData(tmpObjectProperties.toArray());
		tmpObjectProperties.clear();
	}
	
	private void populateParameterContainer(ObjectRoot objectRoot, ServerIdentifier nativeDatasource) throws Exception {
		// Unlike columns, parameters are reloaded only when the list is null, not when it is
		// empty, or when a refresh is requested.
		if (((ParameterContainer) objectRoot).getParameters() == null || refreshModel) {
			// Only the Parameters property is requested, and no sub-translator is attached here.
			Translator parameterContainerTranslator = FactoryTranslator.create(nativeDatasource.getServerType(), nativeDatasource.getServerVersion(), objectRoot.getObjectIdentifier().getType());
			parameterContainerTranslator.clearAllRequestedProperties();
			if (objectRoot instanceof Procedure) {
				parameterContainerTranslator.setRequestedProperty(EnumProcedureProperties.Parameters);
			}
			else if (objectRoot instanceof Function) {
				parameterContainerTranslator.setRequestedProperty(EnumFunctionProperties.Parameters);
			}
			populateExistingObject(nativeDatasource, objectRoot, EnumPopulationType.ATTRIBUTES, parameterContainerTranslator);	
		}
		EList<Parameter> list = null;
		if (!isCancelled()) {
			list = ((ParameterContainer) objectRoot).getParameters();
		}
		StringBuffer stringBuffer = new StringBuffer();
		EnumTranslatorProperties translatorProperty = null;
		Iterator<EnumTranslatorProperties> requestedPropertiesIter = null;
		
		// This separate parameter translator is not used for the load; it only supplies the header
		// and cell property list. ParameterName is removed because the name already fills the
		// first column.
		Translator translator = FactoryTranslator.create(nativeDatasource.getServerType(), nativeDatasource.getServerVersion(), EnumObjectType.PARAMETER);
		translator.clearRequestedProperty(EnumParameterProperties.ParameterName);
		Set<EnumTranslatorProperties> requestedProperties = translator.getAllRequestedProperties();
		
		List<Object> tmpRowData = new LinkedList<Object>();
		List<Object> tmpColHeader = new LinkedList<Object>();
		tmpColHeader.add(ETMessages.getString("ETPopulateObjectOverview.3")); //$NON-NLS-1$
		for (requestedPropertiesIter = requestedProperties.iterator(); requestedPropertiesIter.hasNext();) {
			translatorProperty = requestedPropertiesIter.next();
			tmpColHeader.add(translatorProperty);
		}
		
		this.objectDescriptor.setMetadata(tmpColHeader.toArray());	
				
		translatorProperty = null;
		requestedPropertiesIter = null;
		
		if (list == null) {
			return;
		}

		List<Object> tmpObjectProperties = new LinkedList<Object>();
		Parameter element;
		// Each row is built the same way as a column row: name first, then one cell per requested
		// property, with an empty cell when a getter fails.
		for (Iterator<Parameter> iter = list.iterator(); iter.hasNext() && !isCancelled(); ) {
			element = iter.next();
			tmpRowData.add(element.getObjectIdentifier().getName());
			for (requestedPropertiesIter = requestedProperties.iterator(); requestedPropertiesIter.hasNext() && !isCancelled();) {
				translatorProperty = requestedPropertiesIter.next();
				Object retValue = null;
				try {
					Method getter = element.getClass().getMethod(stringBuffer.append("get").append(translatorProperty.toString()).toString(), (Class[]) null); //$NON-NLS-1$
					getter.setAccessible(true);
					retValue = getter.invoke(element, (Object[]) null);
				} catch (Exception e) {
					stringBuffer.setLength(0);
					tmpRowData.add("");
					log.debug((e.getCause() != null) ? e.getCause() : e , (e.getCause() != null) ? e.getCause() : e);
					continue;
				}
				// Datatype cells again hold the formatted lower-case description.
				if (translatorProperty.equals(EnumParameterProperties.Datatype)) {
					String datatypeDesc = getDatatypeDescription(element, nativeDatasource.getServerType());
					tmpRowData.add(datatypeDesc.toLowerCase());
				}
				else {
					tmpRowData.add((retValue != null) ? retValue : "");
				}
				stringBuffer.setLength(0);
			}
			tmpObjectProperties.add(tmpRowData.toArray());
			tmpRowData.clear();
		}
		
		this.objectDescriptor.setData(tmpObjectProperties.toArray());
		tmpObjectProperties.clear();
	}
	
	/**
	 * A null object does nothing. Otherwise the DBPopulation is stored in the field so onCancel
	 * can reach it. A null translator keeps the population's own translator, and the returned
	 * Executable is run only when it is non-null.
	 */
	private void populateExistingObject(ServerIdentifier nativeDatasource, ObjectRoot objectRoot, EnumPopulationType populationType, Translator translator) {
		if (objectRoot == null) {
			return;
		}
        population = PopulationManager.getDBPopulation(nativeDatasource, objectRoot.getObjectIdentifier());
        if (translator != null) {
	        population.setTranslator(translator);
        }
        Executable result = population.populateExisting(objectRoot, populationType);
        if (result != null) {
        	result.execute();
        }
	}

	public IETObjectDescriptor getObjectDescriptor() {
		// Null until some run has got past the connection and model checks.
		return objectDescriptor;
	}

	/**
	 * Formats the datatype of the given container for the given server type.
	 * 
	 * @param datatypeContainer
	 * @param enumServerType
	 * 
	 * @return the formatted datatype description
	 */
	private String getDatatypeDescription(DatatypeContainer datatypeContainer, EnumServerType enumServerType) {
		// A new provider is created for every datatype cell, chosen by server type alone; the
		// run's quoteName controls identifier quoting.
		DatatypeProvider datatypeProvider = FactoryDatatypeProvider.create(enumServerType);
		return datatypeProvider.formatDatatype(datatypeContainer, quoteName, false);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.objectoverview.core.commands.IETPopulateObjectOverview#setRefreshModel(boolean)
	 */
	public void setRefreshModel(boolean refreshModel) {
		// This affects only runs started after the call; it forces the reload even when cached
		// children exist.
		this.refreshModel = refreshModel;
	}
}
