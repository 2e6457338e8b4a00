package ec.gov.sri.dimm.hibernate;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Stand-in del programa anfitrión (no disponible): consulta HQL que se lee por bloques. getQuery
 * permite fijar los parámetros; execute recorre los resultados pidiendo un bloque a la vez.
 */
public class BlockQuery<T> {

	private static final int TAMANIO_BLOQUE = 100;

	private final Query query;

	public BlockQuery(String hql, SessionFactory sessionFactory) {
		// La sesión de la transacción en curso, o una nueva si no la hay.
		query = SessionFactoryUtils.getSession(sessionFactory, true).createQuery(hql);
	}

	public Query getQuery() {
		return query;
	}

	public Iterator<T> execute() {
		return new Iterator<T>() {
			private int inicio = 0;
			private List<T> bloque = leer();
			private int indice = 0;

			@SuppressWarnings("unchecked")
			private List<T> leer() {
				return query.setFirstResult(inicio).setMaxResults(TAMANIO_BLOQUE).list();
			}

			public boolean hasNext() {
				if (indice == bloque.size() && bloque.size() == TAMANIO_BLOQUE) {
					inicio += TAMANIO_BLOQUE;
					bloque = leer();
					indice = 0;
				}
				return indice < bloque.size();
			}

			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return bloque.get(indice++);
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
