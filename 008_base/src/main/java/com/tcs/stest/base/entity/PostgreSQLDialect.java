package com.tcs.stest.base.entity;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.dialect.PostgreSQL82Dialect;
import org.hibernate.type.descriptor.ValueBinder;
import org.hibernate.type.descriptor.WrapperOptions;
import org.hibernate.type.descriptor.java.JavaTypeDescriptor;
import org.hibernate.type.descriptor.sql.SqlTypeDescriptor;
import org.hibernate.type.descriptor.sql.VarbinaryTypeDescriptor;

/**
 * PostgreSQL 8.2 dialect that sends a null bound without a type as a null of no type, which the
 * database types by its place in the statement. Hibernate binds a null whose type the query does
 * not tell (a named parameter inside a function such as lower(:name), or any parameter of native
 * SQL) as a serializable value, i.e. a bytea null, and PostgreSQL finds no function of that
 * signature ("function lower(bytea) does not exist"). Values that are not null bind as before.
 */
public class PostgreSQLDialect extends PostgreSQL82Dialect {

	/**
	 * Replaces the stock VARBINARY descriptor for every value of that type, but only the null case
	 * behaves differently.
	 */
	private static final SqlTypeDescriptor VARBINARY = new VarbinaryTypeDescriptor() {
		public <X> ValueBinder<X> getBinder(JavaTypeDescriptor<X> javaTypeDescriptor) {
			final ValueBinder<X> binder = super.getBinder(javaTypeDescriptor);
			return new ValueBinder<X>() {
				public void bind(PreparedStatement st, X value, int index, WrapperOptions options) throws SQLException {
					if (value == null) {
						// Types.OTHER makes the driver send the null without a type, so PostgreSQL
						// infers it from where the parameter stands.
						st.setNull(index, Types.OTHER);
					} else {
						binder.bind(st, value, index, options);
					}
				}
			};
		}
	};

	public SqlTypeDescriptor getSqlTypeDescriptorOverride(int sqlCode) {
		// Only VARBINARY is swapped; every other type code keeps whatever the parent dialect
		// returns.
		return sqlCode == Types.VARBINARY ? VARBINARY : super.getSqlTypeDescriptorOverride(sqlCode);
	}
}
