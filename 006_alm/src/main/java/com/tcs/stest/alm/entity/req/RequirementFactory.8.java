package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RequirementFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
    public static final Map masterCustomReverseMap = new HashMap();

    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterMap, Map customfieldMap) {
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            String aliasName = null;
            String paramName = null;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                aliasName = findAliasName(filterByProperty);
                paramName = filterByProperty;
                LOGGER.debug("ALIAS NAME :" + aliasName + "PARAM NAME :" + paramName);
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            queryBuffer.append(" and ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + aliasName + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + aliasName + " IS NULL)");
                                } else {
                                    queryBuffer.append(aliasName + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + aliasName + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + aliasName + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = (String) innerMap.get("value");
                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }
                    if ((customfieldMap).containsKey(aliasName)) {
                        queryBuffer.append(" and ").append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                        LOGGER.debug("Key had date filter");
                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        queryBuffer.append(" and ").append("to_char(").append(aliasName).append(",:dateFormat" + ")").append(operator).append("'" + String.valueOf(filterValue).replace("'", "''") + "'");
                    } else {
                        queryBuffer.append(" and ").append(aliasName).append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat" + ")");
                    }
                } else {
                    String filterValue = (String) innerMap.get("value");
                    if (filterValue.isEmpty()) {
                        queryBuffer.append(" and lower(" + aliasName + ") is null ");
                    } else {
                        queryBuffer.append(" and lower(" + aliasName + ") like lower(:" + paramName + ") ");
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
        appendFilterByClause(queryBuffer, filterMap, masterCustomReverseMap);
    }

    public static StringBuffer appendFilterByClauseIA(Map filterMap) {
        StringBuffer queryBuffer = new StringBuffer();
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                LOGGER.debug("Filter By Property:" + filterByProperty);
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            queryBuffer.append(" and ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(filterByProperty + " is not null");
                                } else {
                                    queryBuffer.append(filterByProperty + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + filterByProperty + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + filterByProperty + " IS NULL)");
                                } else {
                                    queryBuffer.append(filterByProperty + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(filterByProperty + " is not null");
                                } else {
                                    queryBuffer.append(filterByProperty + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + filterByProperty + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = (String) innerMap.get("value");
                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }
                    if ((RequirementServiceBeanImpl.masterCustomReverseMapIA).containsKey(filterByProperty)) {
                        queryBuffer.append(" and ").append("  to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                        LOGGER.debug("Key had date filter");
                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                    } else {
                        queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                    }
                } else {
                    String filterValue = (String) innerMap.get("value");
                    if (filterValue.isEmpty()) {
                        queryBuffer.append(" and lower(" + filterByProperty + ")is null ");
                    } else {
                        queryBuffer.append(" and lower(" + filterByProperty + ") like lower('%" + filterValue.replace("'", "''") + "%') ");
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo) {
        RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
        Map columnToTypeMap = RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
        LOGGER.debug("IN appendFilterByClause" + " " + filterBy);
        if (filterBy != null && !filterBy.isEmpty()) {
            Iterator itr = filterBy.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            String segmentORPrefix = "ExtOr_" + filterSegmentNo;
            String aliasName = null;
            String paramName = null;
            boolean isFirstCondition = true;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__") : filterByProperty.length()); // drop any "__" suffix from the property
                paramName = filterByProperty;
                innerMap = (Map) filterBy.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
                LOGGER.debug("IN appendFilterByClause filterType" + filterType);
                LOGGER.debug("ALIAS NAME :" + aliasName + "PARAM NAME :" + paramName);
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append(" ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else if (aliasName.equals("team.id")) {
                                LOGGER.debug("to fetch the blogs assigned to sub teams of filtered team. ");
                                String subTeamsQuery = "select sgTeam.id from SECURITY_GROUP sgTeam join PATH_MAP teamPathMap on teamPathMap.id= sgTeam.path_map_fk "
                                        + "where sgTeam.DELETE_FLAG <> 'Y' and (teamPathMap.idxfti @@ to_tsquery('default', ('%" + filterValueArr[i].replace("'", "''") + "%') ) ) ";
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " NOT IN ( " + subTeamsQuery + " )  ");
                                } else {
                                    queryBuffer.append(aliasName + " IN ( " + subTeamsQuery + " )  ");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + aliasName + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + aliasName + " IS NULL)");
                                } else {
                                    queryBuffer.append(aliasName + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + aliasName + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + aliasName + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                    isFirstCondition = false;
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");

                    String filterValue = null;
                    if ("between".equalsIgnoreCase(filterComparison)) {
                        filterValueArr = (String[]) innerMap.get("value");
                    } else {
                        filterValue = (String) innerMap.get("value");
                    }

                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }

                    if ((customfieldMap).containsKey(aliasName)) {
                        // 'between' compares with inclusive bounds
                        if ("between".equalsIgnoreCase(filterComparison)) {
                            if (filterValueArr == null) {
                                continue;
                            }
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            String afterTime = filterValueArr[0];
                            String beforeTime = filterValueArr[1];
                            queryBuffer.append(" (");
                            queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(String.valueOf(afterTime).replace("'", "''")).append("',:dateFormat)");
                            queryBuffer.append(" and ");
                            queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(String.valueOf(beforeTime).replace("'", "''")).append("',:dateFormat)");
                            queryBuffer.append(") ");

                        } else {
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                        }
                        LOGGER.debug("Key had date filter");

                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(" ").append(aliasName).append(operator).append("to_timestamp('" + String.valueOf(filterValue).replace("'", "''") + "',:dateFormat)");
                    } else if ("between".equalsIgnoreCase(filterComparison)) {
                        if (filterValueArr == null) {
                            continue;
                        }
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        String afterTime = filterValueArr[0];
                        String beforeTime = filterValueArr[1];
                        queryBuffer.append(" (");
                        queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('" + String.valueOf(afterTime).replace("'", "''") + "',:dateFormat)");
                        queryBuffer.append(" and ");
                        queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('" + String.valueOf(beforeTime).replace("'", "''") + "',:dateFormat)");
                        queryBuffer.append(") ");

                    } else {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(aliasName).append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                    }
                    isFirstCondition = false;
                } else if ("numeric".equals(filterType)) {
                    LOGGER.debug(" type NUMERIC");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = null;
                    if ("between".equalsIgnoreCase(filterComparison)) {
                        filterValueArr = (String[]) innerMap.get("value");
                    } else {
                        filterValue = (String) innerMap.get("value");
                    }

                    String operator = " = ";

                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    } else if ("le".equalsIgnoreCase(filterComparison)) {
                        operator = " <= ";
                    } else if ("ge".equalsIgnoreCase(filterComparison)) {
                        operator = " >= ";
                    } else if ("ne".equalsIgnoreCase(filterComparison)) {
                        operator = " != ";
                    }

                    if ("between".equalsIgnoreCase(filterComparison)) {
                        if (filterValueArr == null) {
                            continue;
                        }
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        String afterVal = filterValueArr[0];
                        String beforeVal = filterValueArr[1];
                        queryBuffer.append(" CASE WHEN NULLIF( ");
                        queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + String.valueOf(afterVal).replace("'", "''") + "'");
                        queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append("'" + String.valueOf(beforeVal).replace("'", "''") + "'").append(" AS decimal) ) END");
                    } else if ("isnull".equalsIgnoreCase(filterComparison)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(filterByProperty).append(" is null ");
                    } else {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append("CASE WHEN NULLIF(").append(filterByProperty).append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (").append(filterByProperty).append(" AS decimal) , -1)").append(operator).append(" CAST ('").append(String.valueOf(filterValue).replace("'", "''")).append("' AS decimal) ) END");
                    }
                    isFirstCondition = false;
                } else {
                    String queryParamName = segmentORPrefix + paramName;
                    LOGGER.debug("queryParamName : " + queryParamName);
                    String filterValue = (String) innerMap.get("value");
                    String comparison = (String) innerMap.get("comparison");
                    if (filterValue != null && !"".equals(filterValue)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        if (columnToTypeMap != null) {
                            if (columnToTypeMap.get(aliasName) == null || columnToTypeMap.get(aliasName).toString().equals("")) {
                                queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
                            } else {
                                LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
                                if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                    LOGGER.debug("queryParamName enter here ");
                                    queryBuffer.append(aliasName + "= :" + queryParamName);
                                    LOGGER.debug("queryParamName enter here " + queryBuffer.toString());
                                }
                            }
                        } else {
                            queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
                        }
                        isFirstCondition = false;
                    } else if (comparison != null && comparison.equals("eq")) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        if (columnToTypeMap != null) {
                            if (columnToTypeMap.get(aliasName) == null || columnToTypeMap.get(aliasName).toString().equals("")) {
                                queryBuffer.append(" lower(" + aliasName + ") is null");
                            } else {
                                LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
                                if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            }
                        } else {
                            queryBuffer.append(" lower(" + aliasName + ") is null");
                        }
                        isFirstCondition = false;
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
        if (sortBy != null && !"".equals(sortBy)) {
            queryBuffer.append(" order by " + sortBy);
        }
    }
}
